/*
 * Wraps the single "rendered" string of a guid JSON object.
 */
package com.an1.ca.data.remote.dto

import com.squareup.moshi.Json

data class GuidDto(
    @Json(name = "rendered") val rendered: String?
)
