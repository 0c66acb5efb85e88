/*
 * Holds one page of found posts plus page and item totals, serializable through kotlinx.
 */
package com.an1.ca.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class SearchResult(
    val posts: List<AppPost>,
    val totalPages: Int,
    val totalItems: Int,
    val currentPage: Int
)
