/*
 * Carries a logo's URL, pixel size and type, which is read from the @type key.
 */
package com.an1.ca.data.remote.dto

import com.squareup.moshi.Json

data class LogoDto(
    @Json(name = "@type") val type: String?,
    @Json(name = "url") val url: String?,
    @Json(name = "width") val width: Int?,
    @Json(name = "height") val height: Int?
)
