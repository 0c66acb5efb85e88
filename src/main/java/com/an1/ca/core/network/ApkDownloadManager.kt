package com.an1.ca.core.network

import android.content.Context
import android.os.Environment
import android.util.Log
import com.an1.ca.data.local.dao.DownloadDao
import com.an1.ca.data.local.entity.DownloadEntity
import com.an1.ca.domain.model.DownloadState
import com.an1.ca.domain.model.DownloadStatus
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * APK Download Manager.
 * - Streams data directly to disk via BufferedOutputStream & 128 KB buffer.
 * - Supports HTTP Range requests (resuming partial downloads automatically).
 * - Handles coroutine cancellation without emitting errors.
 * - Throttles state emissions (~400ms).
 */
@Singleton
class ApkDownloadManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val okHttpClient: OkHttpClient,
    private val downloadDao: DownloadDao
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val activeJobs = ConcurrentHashMap<Int, Job>()

    // Keep track of the latest downloaded bytes and progress for paused posts
    private val pausedStateMap = ConcurrentHashMap<Int, DownloadState.Paused>()

    // Map of active download states
    private val _activeDownloads = MutableStateFlow<Map<Int, DownloadState>>(emptyMap())
    val activeDownloads: StateFlow<Map<Int, DownloadState>> = _activeDownloads.asStateFlow()

    /**
     * Jobs do not survive a restart. Any record still reported active is marked "paused" so it can
     * be resumed by hand.
     */
    init {
        // Sanitize any stuck, interrupted entities from previous app runs (off the main thread)
        scope.launch {
            try {
                val activeEntities = downloadDao.getActiveDownloads()
                activeEntities.forEach { entity ->
                    // Mark interrupted downloads as paused on startup
                    downloadDao.updateDownload(entity.copy(status = "paused"))
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to sanitize pending downloads on startup", e)
            }
        }
    }

    /**
     * Gets the active state of download for a given postId.
     */
    fun getDownloadState(postId: Int): DownloadState {
        // Posts with no entry report Idle.
        return _activeDownloads.value[postId] ?: DownloadState.Idle
    }

    /**
     * Starts download or resumes an existing one.
     */
    fun startDownload(
        postId: Int,
        slug: String?,
        appName: String?,
        packageName: String?,
        version: String?,
        size: String?,
        thumbnailUrl: String?,
        downloadUrl: String?
    ) {
        // Only one job per postId. A second call is ignored until the running job removes itself.
        if (activeJobs.containsKey(postId)) {
            Log.d(TAG, "Download already active for postId: $postId")
            return
        }

        // Reset or remove paused state if manually restarted
        pausedStateMap.remove(postId)

        // SupervisorJob keeps one failed download from cancelling the others. The IO dispatcher
        // carries the blocking call and file writes.
        val job = scope.launch {
            executeDownload(
                postId = postId,
                slug = slug,
                appName = appName,
                packageName = packageName,
                version = version,
                size = size,
                thumbnailUrl = thumbnailUrl,
                downloadUrl = downloadUrl
            )
        }
        // The job is stored after launch. Its entry is removed when it completes by any path, even
        // if that happened before this line, and only while the entry is still this job.
        activeJobs[postId] = job
        job.invokeOnCompletion { activeJobs.remove(postId, job) }
    }

    /**
     * Pauses downloading.
     */
    fun pauseDownload(postId: Int) {
        // Cancels first, then removes, so the running job's finally and this call both leave no
        // entry behind.
        activeJobs[postId]?.cancel()
        activeJobs.remove(postId)

        val currentState = _activeDownloads.value[postId]
        // Only a Downloading state becomes Paused. Preparing or other states are left as they are.
        if (currentState is DownloadState.Downloading) {
            val pausedState = DownloadState.Paused(
                progress = currentState.progress,
                downloadedBytes = currentState.downloadedBytes,
                totalBytes = currentState.totalBytes
            )
            pausedStateMap[postId] = pausedState
            _activeDownloads.update { it + (postId to pausedState) }

            // Update DB status in background
            scope.launch {
                try {
                    val entity = downloadDao.getDownloadsByPostId(postId)
                        .find { it.status == "downloading" || it.status == "pending" }
                    entity?.let {
                        downloadDao.updateProgress(
                            id = it.id,
                            progress = (currentState.progress * 100).toInt(),
                            downloadedBytes = currentState.downloadedBytes,
                            totalBytes = currentState.totalBytes
                        )
                        downloadDao.updateStatus(it.id, "paused")
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to update paused state in DB", e)
                }
            }
        }
    }

    /**
     * Resumes a paused download.
     */
    fun resumeDownload(
        postId: Int,
        slug: String?,
        appName: String?,
        packageName: String?,
        version: String?,
        size: String?,
        thumbnailUrl: String?,
        downloadUrl: String?
    ) {
        startDownload(postId, slug, appName, packageName, version, size, thumbnailUrl, downloadUrl)
    }

    /**
     * Cancels downloading. Keeps file locally unless deleted explicitly.
     */
    fun cancelDownload(postId: Int) {
        activeJobs[postId]?.cancel()
        activeJobs.remove(postId)
        pausedStateMap.remove(postId)

        // The in-memory state is set at once, but the file on disk is kept.
        _activeDownloads.update { it + (postId to DownloadState.Cancelled) }

        scope.launch {
            try {
                val entity = downloadDao.getDownloadsByPostId(postId)
                    .find { it.status == "pending" || it.status == "downloading" || it.status == "paused" }
                entity?.let {
                    downloadDao.updateStatusWithError(it.id, DownloadStatus.CANCELLED.value, "Download cancelled by user")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to update canceled state in DB", e)
            }
        }
    }

    /**
     * Executes underlying OkHttp call and coroutine writes.
     */
    private suspend fun executeDownload(
        postId: Int,
        slug: String?,
        appName: String?,
        packageName: String?,
        version: String?,
        size: String?,
        thumbnailUrl: String?,
        downloadUrl: String?
    ) {
        // Only https URLs are fetched. Null, blank or other schemes fail before any database work.
        if (downloadUrl.isNullOrBlank() || !downloadUrl.startsWith("https://")) {
            updateFailedState(postId, "Invalid download URL. HTTPS is required.")
            return
        }

        _activeDownloads.update { it + (postId to DownloadState.Preparing) }

        // 1. Initialize or update DB entity
        val entity = try {
            // A record with the same version is reused, together with its file, instead of
            // inserting a second row.
            val existing = downloadDao.getDownloadsByPostId(postId).find { it.version == version }
            if (existing != null) {
                // Reset status to pending
                val updated = existing.copy(
                    status = DownloadStatus.PENDING.value
                )
                downloadDao.updateDownload(updated)
                updated
            } else {
                val newEntity = DownloadEntity(
                    postId = postId,
                    slug = slug,
                    appName = appName,
                    packageName = packageName,
                    version = version,
                    size = size,
                    thumbnailUrl = thumbnailUrl,
                    downloadUrl = downloadUrl,
                    status = DownloadStatus.PENDING.value,
                    createdAt = System.currentTimeMillis()
                )
                val insertedId = downloadDao.insertDownload(newEntity)
                newEntity.copy(id = insertedId.toInt())
            }
        } catch (e: Exception) {
            Log.e(TAG, "Database error preparing download", e)
            updateFailedState(postId, "Failed to prepare local database record.")
            return
        }

        // 2. Setup sanitized local filename and path
        val baseName = slug ?: appName ?: "app"
        // Falls back from slug to appName to "app", and the version defaults to "1.0". For
        // example, slug "my:app" with version "2.1" becomes "my_app-2.1-apkstore.example.apk".
        val fileName = sanitizeFilename(baseName, version ?: "1.0", "apk")
        
        val downloadsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        if (downloadsDir == null) {
            updateFailedState(postId, "External storage unavailable.")
            return
        }
        if (!downloadsDir.exists()) {
            downloadsDir.mkdirs()
        }

        val targetFile = File(downloadsDir, fileName)
        val updatedEntityWithPath = entity.copy(localPath = targetFile.absolutePath)
        try {
            downloadDao.updateDownload(updatedEntityWithPath)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to save local file path to DB", e)
        }

        // 3. Setup existing offset (for HTTP Range resume)
        val initialBytes = if (targetFile.exists()) targetFile.length() else 0L
        
        // Build Request
        val requestBuilder = Request.Builder()
            .url(downloadUrl)
        
        if (initialBytes > 0) {
            requestBuilder.header("Range", "bytes=$initialBytes-")
        }
        val request = requestBuilder.build()

        // 4. Dedicated client with its own connection pool and dispatcher
        val clientBuilder = okHttpClient.newBuilder()
        clientBuilder.networkInterceptors().clear() // Drop interceptors inherited from the shared client
        clientBuilder.interceptors().clear()
        // A fresh ConnectionPool and Dispatcher are built on every executeDownload call. Only
        // timeouts, pool and dispatcher are set here.
        val client = clientBuilder
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .connectionPool(ConnectionPool(10, 10, TimeUnit.MINUTES))
            .dispatcher(
                Dispatcher().apply {
                    // Dedicated request queue for downloads
                    maxRequests = 64
                    maxRequestsPerHost = 24
                }
            )
            .build()

        var response: Response? = null
        try {
            response = client.newCall(request).execute()
            
            // A file already whole on disk makes the range start past the end (416): it is fetched
            // again from the start.
            if (response.code == 416 && initialBytes > 0) {
                response.close()
                response = client.newCall(request.newBuilder().removeHeader("Range").build()).execute()
            }
            if (!response.isSuccessful) {
                if (response.code == 404) {
                    updateFailedState(postId, "APK not found on server.", entity.id)
                    return
                } else if (response.code == 403) {
                    updateFailedState(postId, "Download access denied.", entity.id)
                    return
                } else {
                    updateFailedState(postId, "Server returned error: ${response.code}", entity.id)
                    return
                }
            }

            // Reject HTML or JSON error pages
            val contentType = response.body?.contentType()?.toString() ?: ""
            // A successful status can still carry an HTML or JSON page. That body is refused
            // instead of being saved as an APK.
            if (contentType.contains("text/html") || contentType.contains("application/json")) {
                updateFailedState(postId, "Invalid download response.", entity.id)
                return
            }

            val isPartialContent = response.code == 206
            val remainingBytes = response.body?.contentLength() ?: 0L
            // On 206 the body covers only the rest of the file. For example, 1,000,000 bytes
            // already on disk plus 3,000,000 remaining gives a total of 4,000,000. On 200 the body
            // is the whole file.
            val totalSize = if (isPartialContent) remainingBytes + initialBytes else remainingBytes

            // If the server ignored the Range header (200 OK instead of 206), start fresh
            val startOffset = if (isPartialContent) initialBytes else {
                if (targetFile.exists()) targetFile.delete()
                0L
            }

            // The record reaches DOWNLOADING only after the status and content-type checks pass.
            downloadDao.updateStatus(entity.id, DownloadStatus.DOWNLOADING.value)

            val byteStream = response.body?.byteStream()?.let { BufferedInputStream(it, 128 * 1024) } ?: run {
                updateFailedState(postId, "Failed to open response data stream.", entity.id)
                return
            }

            // 5. Stream to disk using BufferedOutputStream + 128 KB block size
            val bufferSize = 128 * 1024 // 128 KB
            var lastProgressUpdate = 0L
            var totalWrittenBytes = startOffset
            
            // Speed calculations
            var lastSpeedBytes = 0L
            var lastSpeedTime = System.currentTimeMillis()
            var currentSpeed = 0L

            byteStream.use { input ->
                BufferedOutputStream(FileOutputStream(targetFile, isPartialContent), bufferSize).use { output ->
                    val buffer = ByteArray(bufferSize)
                    var bytesRead: Int
                    
                    // ensureActive throws CancellationException when pauseDownload or
                    // cancelDownload cancelled the job. The dedicated catch below swallows it, so
                    // a pause or cancel never publishes Failed. Cancellation is only noticed
                    // between reads, not while execute() is blocked.
                    while (input.read(buffer).also { bytesRead = it } != -1) {
                        // 6. Coroutine cancellation check
                        coroutineContext.ensureActive()

                        output.write(buffer, 0, bytesRead)
                        totalWrittenBytes += bytesRead

                        // Update speed calculation every second
                        val currentTime = System.currentTimeMillis()
                        val elapsedSpeedTime = currentTime - lastSpeedTime
                        if (elapsedSpeedTime >= 1000) {
                            // lastSpeedBytes counts bytes from startOffset. For example, with
                            // startOffset 1,000,000, totalWrittenBytes 1,500,000 and
                            // lastSpeedBytes 200,000, a 1,250 ms window gives 300,000 bytes, or
                            // 240,000 B/s.
                            val diffBytes = totalWrittenBytes - (startOffset + lastSpeedBytes)
                            currentSpeed = (diffBytes * 1000) / elapsedSpeedTime
                            lastSpeedBytes = totalWrittenBytes - startOffset
                            lastSpeedTime = currentTime
                        }

                        // Throttle StateFlow updates to ~400ms
                        if (currentTime - lastProgressUpdate >= 400 || totalWrittenBytes == totalSize) {
                            // A totalSize of zero or less leaves progress at 0 instead of dividing
                            // by it.
                            val progress = if (totalSize > 0) totalWrittenBytes.toFloat() / totalSize else 0f
                            // For example, 2,400,000 bytes left at 240,000 B/s gives an ETA of 10
                            // s. The ETA is -1 until a speed is known or when nothing is left.
                            val eta = if (currentSpeed > 0 && totalSize > totalWrittenBytes) {
                                (totalSize - totalWrittenBytes) / currentSpeed
                            } else -1L

                            // A pause or cancel that came after the check above keeps its state.
                            _activeDownloads.update { 
                                if (!coroutineContext.isActive) it else it + (postId to DownloadState.Downloading(
                                    progress = progress,
                                    downloadedBytes = totalWrittenBytes,
                                    totalBytes = totalSize,
                                    speedBytesPerSec = currentSpeed,
                                    etaSeconds = eta
                                ))
                            }
                            lastProgressUpdate = currentTime
                        }
                    }
                }
            }

            // 7. Publish completed state
            // Completed is published before the database write. A failed write is only logged and
            // does not change this state.
            val completedState = DownloadState.Completed(targetFile.absolutePath)
            _activeDownloads.update { it + (postId to completedState) }
            
            // Sync completed state with the database
            try {
                val completedEntity = updatedEntityWithPath.copy(
                    status = DownloadStatus.COMPLETED.value,
                    progress = 100,
                    downloadedBytes = totalSize,
                    totalBytes = totalSize,
                    completedAt = System.currentTimeMillis()
                )
                downloadDao.updateDownload(completedEntity)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to update completed download in DB", e)
            }

        } catch (e: CancellationException) {
            // Pause or cancel operation. Do not mark failed.
            Log.d(TAG, "Download paused/cancelled for postId: $postId")
        } catch (e: Exception) {
            Log.e(TAG, "Error occurred during download", e)
            val errMsg = when {
                e.message?.contains("Route", ignoreCase = true) == true -> "Check your internet connection."
                e.message?.contains("Unable to resolve host", ignoreCase = true) == true -> "Check your internet connection."
                e.message?.contains("timeout", ignoreCase = true) == true -> "Download timed out. Please try again."
                else -> "Download failed: ${e.localizedMessage ?: "Connection reset"}"
            }
            updateFailedState(postId, errMsg, entity.id)
        } finally {
            // Removing the job here lets startDownload run again for this postId once the download
            // ends. A newer job stored under the same postId after a pause keeps its entry.
            response?.close()
            activeJobs.remove(postId, coroutineContext[Job])
        }
    }

    private fun updateFailedState(postId: Int, message: String, dbId: Int = 0) {
        _activeDownloads.update { it + (postId to DownloadState.Failed(message)) }
        // With the default dbId of 0, no database row is known yet, so only the in-memory state
        // becomes Failed.
        if (dbId > 0) {
            scope.launch {
                try {
                    downloadDao.updateStatusWithError(dbId, DownloadStatus.FAILED.value, message)
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to update Failed status in DB", e)
                }
            }
        }
    }

    /**
     * Deletes local downloaded file from disk and removes entity from database.
     */
    fun deleteDownloadFile(postId: Int, dbId: Int, localPath: String?) {
        scope.launch {
            try {
                if (!localPath.isNullOrBlank()) {
                    val file = File(localPath)
                    if (file.exists()) {
                        file.delete()
                    }
                }
                downloadDao.deleteDownload(dbId)
                // The in-memory entry is dropped only after the record delete succeeds.
                _activeDownloads.update { map -> map - postId }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to delete download record", e)
            }
        }
    }

    /**
     * Removes the in-memory download state of a post.
     */
    fun removeActiveDownload(postId: Int) {
        _activeDownloads.update { it - postId }
    }

    /**
     * Sanitizes a filename, replacing special characters, in the slug-version-suffix.extension format.
     */
    private fun sanitizeFilename(slug: String, version: String, extension: String): String {
        val raw = "$slug-$version-apkstore.example"
        // Replaces each of \ / : * ? " < > | with an underscore.
        val sanitized = raw.replace(Regex("[\\\\/:*?\"<>|]"), "_")
        return "$sanitized.$extension"
    }

    private companion object {
        const val TAG = "ApkDownloadManager"
    }
}
