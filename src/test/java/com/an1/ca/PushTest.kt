/*
 * Feeds a push message straight into the app's messaging service, then checks the posted
 * notification and what its tap opens. Also calls the download broadcast receiver directly, for a
 * tap on a download notification and for a download that completed. The first test drives the UI
 * through AppHost. The receiver tests read the started intent or the database directly.
 */
package com.an1.ca

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.an1.ca.core.network.An1FirebaseMessagingService
import com.an1.ca.core.util.DownloadBroadcastReceiver
import com.an1.ca.data.local.database.AppDatabase
import com.an1.ca.data.local.entity.DownloadEntity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A push message's notification and its tap; the download broadcasts. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @get:Rule val stub = StubRule()
    @get:Rule val compose = createEmptyComposeRule()
    private val host by lazy { AppHost(compose) }

    @After
    fun tearDown() = host.close()

    @Test
    fun pushShowsANotificationWhoseTapRoutesAndOpensTheUrl() {
        // navigate_to picks the screen the tap opens and url the page to view. The builder's
        // argument is not read by the test.
        val message = RemoteMessage.Builder("x").addData("title", "New mod").addData("body", "Out now")
            .addData("navigate_to", "settings").addData("url", "https://example.com/news").build()
        // The service is built through Robolectric, and the message is passed straight to
        // onMessageReceived. single() then requires exactly one notification to be posted.
        Robolectric.buildService(An1FirebaseMessagingService::class.java).create().get().onMessageReceived(message)
        val notification = shadowOf(host.app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(An1FirebaseMessagingService.CHANNEL_ID, notification.channelId)
        assertEquals("New mod", notification.extras.getString(Notification.EXTRA_TITLE))
        // The intent saved behind the notification's tap goes through AppHost.launch. Settings
        // must show, and the url must have left as the only ACTION_VIEW intent.
        host.launch(shadowOf(notification.contentIntent).savedIntent)
        host.waitFor("Settings")
        assertEquals("https://example.com/news", host.external.single { it.action == Intent.ACTION_VIEW }.dataString)
    }

    /**
     * Calls onReceive directly with the download id as an extra; no broadcast is sent.
     */
    private fun receive(action: String, downloadId: Long) = DownloadBroadcastReceiver().onReceive(
        host.app, Intent(action).putExtra(DownloadBroadcastReceiver.EXTRA_DOWNLOAD_ID, downloadId)
    )

    @Test
    fun downloadNotificationTapOpensDownloads() {
        receive(DownloadBroadcastReceiver.ACTION_DOWNLOAD_NOTIFICATION_CLICKED, 7)
        // The activity the receiver started is read straight from the shadow application. No
        // follow runs here, so it is still queued.
        val opened = shadowOf(host.app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component?.className)
        assertEquals("downloads", opened.getStringExtra("navigate_to"))
        assertEquals(7L, opened.getLongExtra("download_id", -1))
    }

    @Test
    fun downloadCompleteMarksTheDownloadCompleted() {
        val dao = AppDatabase.getInstance(host.app).downloadDao()
        // The row is inserted first, and the id returned by insertDownload is the one handed to
        // the receiver.
        val id = runBlocking {
            dao.insertDownload(DownloadEntity(postId = 108, slug = "word-garden", appName = "Word Garden", packageName = null,
                version = "1.0", size = null, thumbnailUrl = null, downloadUrl = null, status = "downloading", createdAt = 0))
        }
        receive(DownloadBroadcastReceiver.ACTION_DOWNLOAD_COMPLETE, id)
        // Polls the database every 20 ms for up to 5 s, because the update may land after
        // onReceive returns. check fails the test with a message once the limit passes.
        val end = System.currentTimeMillis() + 5_000
        while (runBlocking { dao.getDownloadById(id.toInt()) }?.status != "completed") {
            check(System.currentTimeMillis() < end) { "download not marked completed" }
            Thread.sleep(20)
        }
    }
}
