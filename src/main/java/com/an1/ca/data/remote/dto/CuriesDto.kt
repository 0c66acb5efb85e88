/*
 * Describes one curie entry: a name, an href and whether the href is templated.
 */
package com.an1.ca.data.remote.dto

import com.squareup.moshi.Json

data class CuriesDto(
    @Json(name = "name") val name: String?,
    @Json(name = "href") val href: String?,
    @Json(name = "templated") val templated: Boolean?
)
