package com.an1.ca.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cached post. screenshots, downloads and categories are stored as JSON text.
 */
@Entity(tableName = "posts")
data class PostEntity(
    @PrimaryKey val id: Int,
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
    val screenshots: String?,
    val downloads: String?,
    val thumbnailUrl: String?,
    val title: String?,
    val content: String?,
    val metaDescription: String?,
    val date: String?,
    val categories: String?,
    val isFavorite: Boolean,
    val cachedAt: Long
)
