/*
 * Moshi reads the title object's "rendered" string into a nullable property.
 */
package com.an1.ca.data.remote.dto

import com.squareup.moshi.Json

data class TitleDto(
    @param:Json(name = "rendered") val rendered: String?,
)
