package com.an1.ca.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.an1.ca.data.local.entity.DownloadEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface DownloadDao {

    @Insert
    suspend fun insertDownload(download: DownloadEntity): Long

    @Update
    suspend fun updateDownload(download: DownloadEntity): Int

    @Query("SELECT * FROM downloads WHERE id = :id")
    suspend fun getDownloadById(id: Int): DownloadEntity?

    @Query("SELECT * FROM downloads WHERE postId = :postId ORDER BY createdAt DESC")
    suspend fun getDownloadsByPostId(postId: Int): List<DownloadEntity>

    @Query("SELECT * FROM downloads WHERE postId = :postId AND version = :version LIMIT 1")
    suspend fun getDownloadByPostIdAndVersion(postId: Int, version: String): DownloadEntity?

    @Query("SELECT * FROM downloads WHERE status IN ('pending', 'downloading') ORDER BY createdAt DESC")
    suspend fun getActiveDownloads(): List<DownloadEntity>

    @Query("SELECT * FROM downloads WHERE status = 'completed' ORDER BY createdAt DESC")
    suspend fun getCompletedDownloads(): List<DownloadEntity>

    @Query("SELECT * FROM downloads WHERE status = 'failed' ORDER BY createdAt DESC")
    suspend fun getFailedDownloads(): List<DownloadEntity>

    @Query("SELECT * FROM downloads ORDER BY createdAt DESC")
    suspend fun getAllDownloads(): List<DownloadEntity>

    @Query("SELECT * FROM downloads ORDER BY createdAt DESC")
    fun observeAllDownloads(): Flow<List<DownloadEntity>>

    @Query("UPDATE downloads SET status = :status WHERE id = :id")
    suspend fun updateStatus(id: Int, status: String): Int

    @Query("UPDATE downloads SET progress = :progress, downloadedBytes = :downloadedBytes, totalBytes = :totalBytes WHERE id = :id")
    suspend fun updateProgress(id: Int, progress: Int, downloadedBytes: Long, totalBytes: Long): Int

    @Query("UPDATE downloads SET status = :status, errorMessage = :errorMessage WHERE id = :id")
    suspend fun updateStatusWithError(id: Int, status: String, errorMessage: String?): Int

    @Query("DELETE FROM downloads WHERE id = :id")
    suspend fun deleteDownload(id: Int): Int
}
