/*
 * Runs downloads as a foreground service. Each start or cancel intent becomes a call on
 * ApkDownloadManager, and the manager's activeDownloads stream is collected to keep one
 * notification per postId in step with that download's state. Labels from the start intent are
 * kept in maps keyed by postId so the collector can name each notification, and two more maps
 * throttle progress updates. The foreground notification is posted in onCreate before the
 * collector starts. The service stops itself on any emission that holds no Preparing or
 * Downloading entry.
 */
package com.an1.ca.core.network

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import com.an1.ca.domain.model.DownloadState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@AndroidEntryPoint
class DownloadService : Service() {

    @Inject lateinit var downloadManager: ApkDownloadManager
    @Inject lateinit var notificationManager: DownloadNotificationManager

    /**
     * The Main dispatcher keeps the collector on the main thread, the same thread that runs
     * onStartCommand, so the plain maps below are only read and written there. SupervisorJob keeps
     * a failing child from cancelling the scope, and onDestroy cancels the whole scope.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Labels per postId, written on each start command and read by the collector when it builds
     * notifications. A postId with no entry falls back to App and empty strings.
     */
    private val appNames = mutableMapOf<Int, String>()
    private val versions = mutableMapOf<Int, String>()
    private val sizes = mutableMapOf<Int, String>()
    
    /**
     * Throttle state per postId: the time and whole percentage of the last posted progress
     * notification. Both entries are removed when the download reaches a terminal state, so a
     * later download with the same postId starts unthrottled.
     */
    private val lastNotificationTimes = mutableMapOf<Int, Long>()
    private val lastNotificationProgress = mutableMapOf<Int, Int>()

    override fun onCreate() {
        super.onCreate()
        Log.d("DownloadService", "DownloadService created")
        
        // Foreground is entered once per service instance, not per command, so later start
        // commands reuse the same foreground notification.
        startServiceForeground()
        observeActiveDownloads()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The system passes a null intent when it recreates the service after START_STICKY. With
        // no postId to act on, this returns START_NOT_STICKY.
        if (intent == null) return START_NOT_STICKY
        
        val action = intent.action
        // -1 is the fallback when the extra is absent, so it marks a missing postId.
        val postId = intent.getIntExtra(EXTRA_POST_ID, -1)
        
        if (postId == -1) {
            Log.e("DownloadService", "Invalid postId received in service command")
            return START_NOT_STICKY
        }

        if (action == ACTION_START) {
            val slug = intent.getStringExtra(EXTRA_SLUG)
            val appName = intent.getStringExtra(EXTRA_APP_NAME) ?: "Application"
            val packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME)
            val version = intent.getStringExtra(EXTRA_VERSION)
            val size = intent.getStringExtra(EXTRA_SIZE)
            val thumbnailUrl = intent.getStringExtra(EXTRA_THUMBNAIL_URL)
            val downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL)

            // Labels are stored before startDownload, so any state the collector later handles for
            // this postId finds them.
            appNames[postId] = appName
            versions[postId] = version ?: ""
            sizes[postId] = size ?: ""

            downloadManager.startDownload(
                postId = postId,
                slug = slug,
                appName = appName,
                packageName = packageName,
                version = version,
                size = size,
                thumbnailUrl = thumbnailUrl,
                downloadUrl = downloadUrl
            )
        } else if (action == ACTION_CANCEL) {
            downloadManager.cancelDownload(postId)
        }
        
        // Any other action with a valid postId does nothing but still returns START_STICKY, which
        // asks the system to recreate the service if it is killed.
        return START_STICKY
    }

    private fun startServiceForeground() {
        val notification = NotificationCompat.Builder(this, "an1_apk_downloads_v3")
            .setContentTitle("AN1 — Downloads Active")
            .setContentText("APK downloading is running in the background...")
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setColor(0xFF01875F.toInt())
            .build()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The three-argument overload, which declares the data sync foreground type, exists
            // from Android Q on. Earlier releases use the untyped call.
            startForeground(SERVICE_NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            startForeground(SERVICE_NOTIFICATION_ID, notification)
        }
    }

    private var observeJob: Job? = null

    private fun observeActiveDownloads() {
        // Cancelling any earlier job keeps exactly one collector, so each emission is handled
        // once.
        observeJob?.cancel()
        observeJob = serviceScope.launch {
            downloadManager.activeDownloads.collect { downloads ->
                // Update notifications or stop if idle
                downloads.forEach { (postId, state) ->
                    val name = appNames[postId] ?: "App"
                    val version = versions[postId] ?: ""
                    val size = sizes[postId] ?: ""

                    // The branch for a postId runs on every emission that contains it, even when
                    // its state is unchanged. The throttle below limits that repetition for
                    // Downloading.
                    when (state) {
                        is DownloadState.Preparing -> {
                            val notification = NotificationCompat.Builder(this@DownloadService, "an1_apk_downloads_v3")
                                .setContentTitle("Preparing $name")
                                .setContentText("Waiting for network...")
                                .setSmallIcon(android.R.drawable.stat_sys_download)
                                .setColor(0xFF01875F.toInt())
                                .build()
                            val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                            // The postId is the notification id, so a later post for the same
                            // download replaces this one.
                            nm.notify(postId, notification)
                        }
                        is DownloadState.Downloading -> {
                            // Throttle notifications
                            val now = System.currentTimeMillis()
                            val lastTime = lastNotificationTimes[postId] ?: 0L
                            val lastProgress = lastNotificationProgress[postId] ?: -1
                            // Progress is a fraction scaled to whole percent. For example, 0.427
                            // gives 42 and 0.431 gives 43.
                            val currentProgress = (state.progress * 100).toInt()
                            
                            // Only notify if 1s has passed, the progress percentage changed, or the download is complete
                            if (now - lastTime < 1000 && currentProgress == lastProgress && state.downloadedBytes != state.totalBytes) {
                                // return@forEach leaves only this entry's lambda; the remaining
                                // entries and the idle check below still run.
                                return@forEach
                            }
                            lastNotificationTimes[postId] = now
                            lastNotificationProgress[postId] = currentProgress

                            val downloadedSize = formatBytes(state.downloadedBytes)
                            val totalSize = formatBytes(state.totalBytes)
                            val speed = formatSpeed(state.speedBytesPerSec)
                            val etaStr = formatEta(state.etaSeconds)

                            notificationManager.buildProgressNotification(
                                postId, name, version, size,
                                state.progress, downloadedSize, totalSize, speed, etaStr
                            ).let {
                                val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                                nm.notify(postId, it)
                            }
                        }
                        is DownloadState.Completed -> {
                            // Terminal states clear the throttle entries, cancel the progress
                            // notification and remove the entry from the manager through
                            // removeActiveDownload.
                            lastNotificationTimes.remove(postId)
                            lastNotificationProgress.remove(postId)
                            notificationManager.cancelNotification(postId)
                            notificationManager.showCompletedNotification(postId, name, state.filePath)
                            // Remove from active downloads
                            downloadManager.removeActiveDownload(postId)
                        }
                        is DownloadState.Failed -> {
                            lastNotificationTimes.remove(postId)
                            lastNotificationProgress.remove(postId)
                            notificationManager.cancelNotification(postId)
                            notificationManager.showFailedNotification(postId, name, state.message)
                            downloadManager.removeActiveDownload(postId)
                        }
                        is DownloadState.Cancelled -> {
                            // Unlike Completed and Failed, a cancellation posts no result
                            // notification.
                            lastNotificationTimes.remove(postId)
                            lastNotificationProgress.remove(postId)
                            notificationManager.cancelNotification(postId)
                            downloadManager.removeActiveDownload(postId)
                        }
                        else -> {}
                    }
                }
                
                // Stop service if no active downloads remain
                val activeCount = downloads.filter { 
                    // Only Preparing and Downloading count as active. Terminal entries still
                    // present in this emission count as idle, so a map holding only finished
                    // downloads stops the service.
                    it.value is DownloadState.Downloading || it.value is DownloadState.Preparing 
                }.size
                // An empty emission also reaches this branch.
                if (activeCount == 0) {
                    Log.d("DownloadService", "No active downloads, stopping service.")
                    // STOP_FOREGROUND_REMOVE removes the service's foreground notification before
                    // stopSelf ends the service.
                    stopForeground(STOP_FOREGROUND_REMOVE)
                    stopSelf()
                }
            }
        }
    }

    private fun formatBytes(bytes: Long): String {
        if (bytes <= 0) return "0 B"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        // digitGroups is the floor of log base 1024 of bytes and picks the unit. Example: 1536
        // gives a ratio of about 1.06, so 1, and 1536/1024 = 1.5 prints 1.5 KB; 1023 gives 0 and
        // prints 1023.0 B.
        val digitGroups = (Math.log10(bytes.toDouble()) / Math.log10(1024.0)).toInt()
        val result = bytes / Math.pow(1024.0, digitGroups.toDouble())
        // String.format uses the default locale, so the decimal separator can differ between
        // devices.
        return String.format("%.1f %s", result, units[digitGroups])
    }

    private fun formatSpeed(speedBytesPerSec: Long): String {
        if (speedBytesPerSec <= 0) return "0 KB/s"
        // Example: 1,572,864 B/s is 1536 KB/s, which reaches 1024 and prints 1.5 MB/s, while
        // 512,000 B/s prints 500.0 KB/s.
        val result = speedBytesPerSec / 1024.0
        return if (result >= 1024) {
            String.format("%.1f MB/s", result / 1024.0)
        } else {
            String.format("%.1f KB/s", result)
        }
    }

    private fun formatEta(etaSeconds: Long): String {
        if (etaSeconds <= 0) return "calculating..."
        // Examples: 45 gives 45 seconds left and 125 gives 2m 5s left. 3725 gives 62 minutes, so
        // the hours branch prints 1h 2m left and drops the seconds.
        if (etaSeconds >= 60) {
            val mins = etaSeconds / 60
            val secs = etaSeconds % 60
            if (mins >= 60) {
                val hrs = mins / 60
                val remainingMins = mins % 60
                return "${hrs}h ${remainingMins}m left"
            }
            return "${mins}m ${secs}s left"
        }
        return "$etaSeconds seconds left"
    }

    /**
     * Returning null means clients cannot bind, so the service is driven only by start intents.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        Log.d("DownloadService", "DownloadService destroyed")
        // Cancelling the scope ends the collector, so no notification work runs after destruction.
        serviceScope.cancel()
    }

    companion object {
        /**
         * Action and extra keys shared with the callers that build start and cancel intents;
         * onStartCommand reads exactly these keys.
         */
        const val ACTION_START = "com.an1.ca.action.START_DOWNLOAD"
        const val ACTION_CANCEL = "com.an1.ca.action.CANCEL_DOWNLOAD"
        
        const val EXTRA_POST_ID = "extra_post_id"
        const val EXTRA_SLUG = "extra_slug"
        const val EXTRA_APP_NAME = "extra_app_name"
        const val EXTRA_PACKAGE_NAME = "extra_package_name"
        const val EXTRA_VERSION = "extra_version"
        const val EXTRA_SIZE = "extra_size"
        const val EXTRA_THUMBNAIL_URL = "extra_thumbnail_url"
        const val EXTRA_DOWNLOAD_URL = "extra_download_url"

        /**
         * Id of the foreground notification, kept apart from the per-download notifications posted
         * under each postId.
         */
        private const val SERVICE_NOTIFICATION_ID = 999
    }
}
