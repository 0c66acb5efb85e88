package com.an1.ca.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One downloaded or downloading APK. status is one of pending, downloading, paused, completed,
 * failed, cancelled.
 */
@Entity(tableName = "downloads")
data class DownloadEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val postId: Int,
    val slug: String?,
    val appName: String?,
    val packageName: String?,
    val version: String?,
    val size: String?,
    val thumbnailUrl: String?,
    val downloadUrl: String?,
    val localPath: String? = null,
    val status: String,
    val progress: Int = 0,
    val downloadedBytes: Long = 0,
    val totalBytes: Long = 0,
    val createdAt: Long,
    val completedAt: Long? = null,
    val errorMessage: String? = null
)
