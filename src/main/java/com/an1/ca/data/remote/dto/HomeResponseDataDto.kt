/*
 * Holds the data of the home response: four app lists and a category list, each read from its own
 * JSON key.
 */
package com.an1.ca.data.remote.dto

import com.squareup.moshi.Json

/**
 * A missing key yields an empty list, but an explicit JSON null still yields null, so callers
 * handle both.
 */
data class HomeResponseDataDto(

    @Json(name = "featured")
    val featured: List<KingRtkWrapperDto>? = emptyList(),

    @Json(name = "popular")
    val popular: List<KingRtkWrapperDto>? = emptyList(),

    @Json(name = "latest")
    val latest: List<KingRtkWrapperDto>? = emptyList(),

    @Json(name = "recent_updates")
    val recentUpdates: List<KingRtkWrapperDto>? = emptyList(),

    @Json(name = "categories")
    val categories: List<CategoryDto>? = emptyList(),
)
