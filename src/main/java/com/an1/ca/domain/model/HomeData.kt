/*
 * Bundles four AppPost lists and the categories into one serializable value; every field defaults
 * to empty, so absent keys decode as empty lists.
 */
package com.an1.ca.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class HomeData(
    val featured: List<AppPost> = emptyList(),
    val popular: List<AppPost> = emptyList(),
    val latest: List<AppPost> = emptyList(),
    val recentUpdates: List<AppPost> = emptyList(),
    val categories: List<Category> = emptyList()
)
