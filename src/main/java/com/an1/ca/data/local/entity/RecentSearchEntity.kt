package com.an1.ca.data.local.entity

import kotlinx.serialization.Serializable

/**
 * A decoded entry without searchedAt gets the decode time, not the search time.
 */
@Serializable
data class RecentSearchEntity(
    val query: String,
    val searchedAt: Long = System.currentTimeMillis()
)
