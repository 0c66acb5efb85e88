package com.an1.ca.domain.model

import kotlinx.serialization.Serializable

/**
 * One app or game of the catalogue. The constructor order is the one PostEntity.toDomain() passes
 * positionally.
 */
@Serializable
data class AppPost(
    val id: Int,
    val slug: String,
    val permalink: String,
    val appName: String?,
    val version: String?,
    val size: String?,
    val developer: String?,
    val mods: String?,
    val rating: String?,
    val votes: String?,
    val requires: String?,
    val rated: String?,
    val price: String?,
    val platform: String?,
    val modInfo: String?,
    val description: String?,
    val whatsNew: String?,
    val packageName: String?,
    val poster: String?,
    val screenshots: List<String>?,
    val downloads: List<DownloadItem>?,
    val thumbnailUrl: String?,
    val title: String?,
    val content: String?,
    val metaDescription: String?,
    val date: String? = null,
    val categories: List<Int>?,
    val isFavorite: Boolean = false,
    val cachedAt: Long,
    val tags: List<String> = emptyList(),
    val isWpPost: Boolean = false
) {
    val displayName: String
        get() = appName ?: title ?: "Unknown App"
}
