/*
 * Builds and posts the notifications for APK downloads, all on one high-importance channel that is
 * created when the singleton is constructed. buildProgressNotification returns an ongoing progress
 * notification without posting it; it carries a Cancel action aimed at DownloadService and a tap
 * action that opens the downloads screen. showCompletedNotification and showFailedNotification
 * post under the post ID, and cancelNotification removes whatever is shown under that ID. The
 * request codes are offset by kind (postId, +2000, +3000) so the PendingIntents for one post stay
 * separate.
 */
package com.an1.ca.core.network

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat

import com.an1.ca.MainActivity
import com.an1.ca.core.util.ApkInstallReceiver

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DownloadNotificationManager @Inject constructor(
    @ApplicationContext private val context: Context
) {

    companion object {
        const val CHANNEL_ID = "an1_apk_downloads_v3"
        const val CHANNEL_NAME = "APK Downloads"
        const val CHANNEL_DESC = "Shows native APK download and installation progress"
    }

    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        createNotificationChannel()
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance).apply {
                description = CHANNEL_DESC
                setShowBadge(true)
                enableLights(true)
                enableVibration(true)
            }
            notificationManager.createNotificationChannel(channel)
        }
    }

    fun buildProgressNotification(
        postId: Int,
        appName: String,
        version: String,
        size: String,
        progressFloat: Float,
        downloadedSize: String,
        totalSize: String,
        speed: String,
        eta: String
    ): Notification {
        // Expects a fraction between 0 and 1: 0.456 becomes 45 after truncation. The same value is
        // used in the text and as the bar position out of 100.
        val progressPct = (progressFloat * 100).toInt()

        // Create Cancel action
        val cancelIntent = Intent(context, DownloadService::class.java).apply {
            action = "com.an1.ca.action.CANCEL_DOWNLOAD"
            putExtra("extra_post_id", postId)
        }
        // Request code postId gives each download its own Cancel PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its extras when the same download is rebuilt. The service
        // intent and the activity intent can share postId because PendingIntents of different
        // kinds never match each other.
        val cancelPendingIntent = PendingIntent.getService(
            context,
            postId,
            cancelIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Navigate intent (opens Downloads screen when tapped)
        val viewIntent = Intent(context, MainActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            putExtra("navigate_to", "downloads")
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        val viewPendingIntent = PendingIntent.getActivity(
            context,
            postId,
            viewIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // An ETA is shown only together with a speed. Speed "2 MB/s" and eta "10s" give "2 MB/s •
        // 10s", while an ETA with no speed is dropped.
        val etaText = when {
            eta.isNotEmpty() && speed.isNotEmpty() -> "$speed • $eta"
            speed.isNotEmpty() -> speed
            else -> ""
        }

        val versionLabel = if (version.isNotEmpty()) "v$version" else ""
        // Falls back to totalSize when size is empty. Example: version "1.2", empty size,
        // totalSize "50 MB", downloadedSize "10 MB" and progress 0.2 give "v1.2 • 50 MB • 10 MB /
        // 50 MB (20%)".
        val fileSize = if (size.isNotEmpty()) size else totalSize
        val subInfo = listOfNotNull(
            versionLabel.takeIf { it.isNotEmpty() },
            fileSize.takeIf { it.isNotEmpty() }
        ).joinToString(" • ")
        val descriptionText = if (subInfo.isNotEmpty()) {
            "$subInfo • $downloadedSize / $totalSize ($progressPct%)"
        } else {
            "$downloadedSize / $totalSize ($progressPct%)"
        }

        // Ongoing stops the user from swiping the notification away. Only-alert-once stops
        // repeated rebuilds posted under the same ID from sounding or vibrating again.
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle("$appName downloading")
            .setContentText(descriptionText)
            .setSubText(etaText)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setProgress(100, progressPct, false)
            .setOngoing(true)
            .setLocalOnly(true)
            .setOnlyAlertOnce(true)
            .setContentIntent(viewPendingIntent)
            .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Cancel", cancelPendingIntent)
            .setColor(0xFF01875F.toInt()) // Brand green
            .setCategory(NotificationCompat.CATEGORY_PROGRESS)
            .build()
    }

    fun showCompletedNotification(postId: Int, appName: String, filePath: String) {
        // The tap and the Install action share one broadcast PendingIntent, which carries the file
        // path to ApkInstallReceiver.
        val installIntent = Intent(context, ApkInstallReceiver::class.java).apply {
            action = "com.an1.ca.action.INSTALL_APK"
            putExtra("file_path", filePath)
        }
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            postId + 3000, // Offset request code to avoid overlaps
            installIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle("$appName Downloaded")
            .setContentText("Install $appName now.")
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setColor(0xFF01875F.toInt())
            .setCategory(NotificationCompat.CATEGORY_STATUS)
            .addAction(android.R.drawable.ic_menu_save, "Install", pendingIntent)
            .build()

        // Uses postId as the notification ID, so it replaces any notification already shown for
        // this post under that ID.
        notificationManager.notify(postId, notification)
    }

    fun showFailedNotification(postId: Int, appName: String, errorMessage: String) {
        val viewIntent = Intent(context, MainActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            putExtra("navigate_to", "downloads")
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // The +2000 offset keeps this PendingIntent separate from the progress notification's view
        // intent. That intent targets the same activity with the same action and uses request code
        // postId.
        val viewPendingIntent = PendingIntent.getActivity(
            context,
            postId + 2000,
            viewIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle("AN1 — Download Failed")
            .setContentText("Failed to download $appName: $errorMessage")
            .setSmallIcon(android.R.drawable.stat_notify_error)
            .setAutoCancel(true)
            .setContentIntent(viewPendingIntent)
            .setColor(0xFF01875F.toInt())
            .build()

        notificationManager.notify(postId, notification)
    }

    fun cancelNotification(postId: Int) {
        notificationManager.cancel(postId)
    }
}
