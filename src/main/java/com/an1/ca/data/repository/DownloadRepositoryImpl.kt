/*
 * Serves download records to the domain layer by implementing DownloadRepository and passing every
 * call straight to DownloadDao with its arguments unchanged. Each suspend method switches to
 * Dispatchers.IO with withContext, so callers may call from the main thread and resume on their
 * own dispatcher once the DAO returns. The only stream, observeAllDownloads, is not suspend;
 * flowOn moves the upstream DAO work onto IO while collectors keep their own context. The class
 * holds no state beyond the injected DAO, so calls need no set order.
 */
package com.an1.ca.data.repository

import com.an1.ca.data.local.dao.DownloadDao
import com.an1.ca.data.local.entity.DownloadEntity
import com.an1.ca.domain.repository.DownloadRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/**
 * Scoped as a singleton, so within its component every consumer shares this one instance and its
 * DAO.
 */
@Singleton
class DownloadRepositoryImpl @Inject constructor(
    private val downloadDao: DownloadDao
) : DownloadRepository {

    override suspend fun insertDownload(download: DownloadEntity): Long =
        withContext(Dispatchers.IO) {
            downloadDao.insertDownload(download)
        }

    override suspend fun updateDownload(download: DownloadEntity): Int =
        withContext(Dispatchers.IO) {
            downloadDao.updateDownload(download)
        }

    override suspend fun getDownloadById(id: Int): DownloadEntity? =
        withContext(Dispatchers.IO) {
            downloadDao.getDownloadById(id)
        }

    override suspend fun getDownloadsByPostId(postId: Int): List<DownloadEntity> =
        withContext(Dispatchers.IO) {
            downloadDao.getDownloadsByPostId(postId)
        }

    override suspend fun getActiveDownloads(): List<DownloadEntity> =
        withContext(Dispatchers.IO) {
            downloadDao.getActiveDownloads()
        }

    override suspend fun getCompletedDownloads(): List<DownloadEntity> =
        withContext(Dispatchers.IO) {
            downloadDao.getCompletedDownloads()
        }

    override suspend fun getFailedDownloads(): List<DownloadEntity> =
        withContext(Dispatchers.IO) {
            downloadDao.getFailedDownloads()
        }

    override suspend fun getAllDownloads(): List<DownloadEntity> =
        withContext(Dispatchers.IO) {
            downloadDao.getAllDownloads()
        }

    /**
     * flowOn affects only the operators upstream of it, so any map or collect the caller adds
     * still runs on the collector's dispatcher.
     */
    override fun observeAllDownloads(): Flow<List<DownloadEntity>> =
        downloadDao.observeAllDownloads()
            .flowOn(Dispatchers.IO)

    override suspend fun updateStatus(id: Int, status: String): Int =
        withContext(Dispatchers.IO) {
            downloadDao.updateStatus(id, status)
        }

    override suspend fun updateStatusWithError(id: Int, status: String, errorMessage: String?): Int =
        withContext(Dispatchers.IO) {
            downloadDao.updateStatusWithError(id, status, errorMessage)
        }

    /**
     * The progress and byte counts go to the DAO unchecked, so any range or consistency rule must
     * come from callers or the DAO.
     */
    override suspend fun updateProgress(
        id: Int,
        progress: Int,
        downloadedBytes: Long,
        totalBytes: Long
    ): Int = withContext(Dispatchers.IO) {
        downloadDao.updateProgress(id, progress, downloadedBytes, totalBytes)
    }

    override suspend fun deleteDownload(id: Int): Int =
        withContext(Dispatchers.IO) {
            downloadDao.deleteDownload(id)
        }

    override suspend fun getDownloadByPostIdAndVersion(
        postId: Int,
        version: String
    ): DownloadEntity? = withContext(Dispatchers.IO) {
        downloadDao.getDownloadByPostIdAndVersion(postId, version)
    }
}
