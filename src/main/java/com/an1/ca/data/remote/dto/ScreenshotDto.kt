package com.an1.ca.data.remote.dto

import com.squareup.moshi.Json

/**
 * Screenshot entry inside the `screenshots` array.
 */
data class ScreenshotDto(
    @Json(name = "ss_url")
    val ssUrl: String? = null
)
