/*
 * Declares the storage contract for download records, keyed by an Int id and by post id. It offers
 * a live Flow of all records, one-shot suspend reads, lists filtered by status, and targeted
 * writes for status, progress and error.
 */
package com.an1.ca.domain.repository

import com.an1.ca.data.local.entity.DownloadEntity

import kotlinx.coroutines.flow.Flow

interface DownloadRepository {
    fun observeAllDownloads(): Flow<List<DownloadEntity>>
    suspend fun getAllDownloads(): List<DownloadEntity>
    suspend fun getDownloadById(id: Int): DownloadEntity?
    suspend fun getDownloadByPostIdAndVersion(postId: Int, version: String): DownloadEntity?
    suspend fun getDownloadsByPostId(postId: Int): List<DownloadEntity>

    suspend fun getActiveDownloads(): List<DownloadEntity>
    suspend fun getCompletedDownloads(): List<DownloadEntity>
    suspend fun getFailedDownloads(): List<DownloadEntity>

    suspend fun insertDownload(download: DownloadEntity): Long
    suspend fun updateDownload(download: DownloadEntity): Int

    /**
     * Status is a plain String, so every caller must use the same values; updateStatusWithError
     * also accepts a null message.
     */
    suspend fun updateStatus(id: Int, status: String): Int
    suspend fun updateProgress(id: Int, progress: Int, downloadedBytes: Long, totalBytes: Long): Int
    suspend fun updateStatusWithError(id: Int, status: String, errorMessage: String?): Int

    suspend fun deleteDownload(id: Int): Int
}
