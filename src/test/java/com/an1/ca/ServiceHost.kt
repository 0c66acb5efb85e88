package com.an1.ca

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.an1.ca.core.network.DownloadService
import com.an1.ca.data.local.database.AppDatabase
import com.an1.ca.data.local.entity.DownloadEntity
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * The host's part for the download service: under Robolectric a service start is only recorded,
 * so [run] starts the one DownloadService with each recorded intent (optionally edited first).
 */
class ServiceHost(private val host: AppHost, private val compose: ComposeTestRule) {
    private var service: ServiceController<DownloadService>? = null
    private var startId = 0

    fun run(edit: (Intent) -> Unit = {}) {
        compose.waitUntil(10_000) { shadowOf(host.app).peekNextStartedService() != null }
        while (true) {
            val intent = shadowOf(host.app).nextStartedService ?: break
            edit(intent)
            send(intent)
        }
    }

    fun send(intent: Intent) {
        val controller = service ?: Robolectric.buildService(DownloadService::class.java, intent).create().also { service = it }
        controller.withIntent(intent).startCommand(0, ++startId)
    }

    fun close() { service?.destroy() }

    /** What the app and the service posted (each context has its own NotificationManager here). */
    fun notifications(): List<Notification> = listOfNotNull(host.app, service?.get()).flatMap {
        shadowOf(it.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
    }

    fun title(n: Notification): String? = n.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()

    fun row(postId: Int): DownloadEntity? = runBlocking {
        AppDatabase.getInstance(host.app).downloadDao().getDownloadsByPostId(postId).firstOrNull()
    }
}

/** Opens [app] from Home, opens the versions and picks the one whose label contains [version]. */
fun AppHost.chooseVersion(compose: ComposeTestRule, app: String = "Word Garden", version: String = "$app 2.0.0") {
    start()
    waitFor(app)
    click(app)
    waitFor("Screenshots")
    click("Download")
    clickContaining(compose, version)
}

fun AppHost.clickContaining(compose: ComposeTestRule, text: String) {
    waitFor(text)
    compose.onAllNodes(hasText(text, substring = true)).onFirst().performClick()
    compose.waitForIdle()
    follow()
}
