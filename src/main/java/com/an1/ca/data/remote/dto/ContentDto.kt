/*
 * Carries rendered text plus a protected flag, and both may be null.
 */
package com.an1.ca.data.remote.dto

import com.squareup.moshi.Json

data class ContentDto(
    @Json(name = "rendered") val rendered: String?,
    @Json(name = "protected") val protected: Boolean?
)
