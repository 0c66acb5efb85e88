/*
 * Describes one image by its URL, pixel size and type, each of which may be null.
 */
package com.an1.ca.data.remote.dto

import com.squareup.moshi.Json

data class OgImageDto(
    @Json(name = "url") val url: String?,
    @Json(name = "width") val width: Int?,
    @Json(name = "height") val height: Int?,
    @Json(name = "type") val type: String?
)
