/*
 * Serializable record of one favorited post, keyed by postId.
 */
package com.an1.ca.data.local.entity

import kotlinx.serialization.Serializable

/**
 * savedAt defaults to the current epoch milliseconds when the object is built.
 */
@Serializable
data class FavoriteEntity(
    val postId: Int,
    val slug: String?,
    val appName: String?,
    val thumbnailUrl: String?,
    val version: String?,
    val savedAt: Long = System.currentTimeMillis()
)
