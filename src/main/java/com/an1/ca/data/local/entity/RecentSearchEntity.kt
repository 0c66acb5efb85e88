/*
 * Stores past search queries as rows of the Room table recent_searches.
 */
package com.an1.ca.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * Query text is the primary key, so there is one row per distinct string.
 */
@Serializable
@Entity(tableName = "recent_searches")
data class RecentSearchEntity(
    @PrimaryKey val query: String,
    val searchedAt: Long = System.currentTimeMillis()
)
