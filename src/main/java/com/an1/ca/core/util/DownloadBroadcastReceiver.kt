/*
 * Handles two download broadcasts, told apart by their action. On completion it marks the download
 * as COMPLETED in the local database. On a notification click it opens MainActivity aimed at the
 * downloads screen. Both paths read a download id and an optional post id from the extras, with -1
 * meaning absent, and do nothing when the download id is absent. Database writes run in a
 * coroutine on the IO dispatcher, so onReceive returns without waiting for them.
 */
package com.an1.ca.core.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.an1.ca.MainActivity
import com.an1.ca.data.local.database.AppDatabase
import com.an1.ca.domain.model.DownloadStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadBroadcastReceiver : BroadcastReceiver() {

    companion object {
        const val ACTION_DOWNLOAD_COMPLETE = "android.intent.action.DOWNLOAD_COMPLETE"
        const val ACTION_DOWNLOAD_NOTIFICATION_CLICKED = "android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED"
        const val EXTRA_DOWNLOAD_ID = "extra_download_id"
        const val EXTRA_POST_ID = "extra_post_id"
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            ACTION_DOWNLOAD_COMPLETE -> {
                val downloadId = intent.getLongExtra(EXTRA_DOWNLOAD_ID, -1L)
                // The post id is optional: when it is -1, only the row keyed by download id is
                // updated and no post_id extra is passed to the activity.
                val postId = intent.getIntExtra(EXTRA_POST_ID, -1)

                if (downloadId != -1L) {
                    handleDownloadComplete(context, downloadId, postId)
                }
            }
            ACTION_DOWNLOAD_NOTIFICATION_CLICKED -> {
                val downloadId = intent.getLongExtra(EXTRA_DOWNLOAD_ID, -1L)
                val postId = intent.getIntExtra(EXTRA_POST_ID, -1)

                if (downloadId != -1L) {
                    handleNotificationClick(context, downloadId, postId)
                }
            }
        }
    }

    private fun handleDownloadComplete(context: Context, downloadId: Long, postId: Int) {
        // A new scope is created for each broadcast, and onReceive has already returned by the
        // time the launched block runs.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            try {
                val database = AppDatabase.getInstance(context)
                val postDao = database.postDao()

                // Update download status to COMPLETED
                postDao.updateStatus(downloadId, DownloadStatus.COMPLETED.value)
                // The status is written once keyed by download id, and a second time keyed by post
                // id when the broadcast carried one.
                if (postId != -1) {
                    postDao.updateDownloadStatus(postId, DownloadStatus.COMPLETED.value)
                }

                Log.d("DownloadReceiver", "Download completed: $downloadId")
            } catch (e: Exception) {
                Log.e("DownloadReceiver", "Error handling download complete", e)
            }
        }
    }

    private fun handleNotificationClick(context: Context, downloadId: Long, postId: Int) {
        // Open app to downloads screen
        val appIntent = Intent(context, MainActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            putExtra("navigate_to", "downloads")
            putExtra("download_id", downloadId)
            if (postId != -1) putExtra("post_id", postId)
            // NEW_TASK is required to start an activity from a receiver's non-activity context,
            // and CLEAR_TOP clears activities above an existing MainActivity in its task.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        context.startActivity(appIntent)
    }
}
