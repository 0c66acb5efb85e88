/*
 * Tests Home's feed and the bottom navigation against the stub backend. Covers the first page and
 * the next, pull-to-refresh, and the error screen when the backend is stopped. Also covers the
 * exit dialog on back, the notification permission request and a link that leaves the app. Each
 * test starts from the launcher and ends with the host closing every activity.
 */
package com.an1.ca

import android.Manifest
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import com.an1.ca.core.common.SecureConfig
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home feed and the bottom navigation. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule val stub = StubRule()
    @get:Rule val compose = createEmptyComposeRule()
    private val host by lazy { AppHost(compose) }

    @After
    fun tearDown() = host.close()

    /**
     * The first vertical scroller on Home is taken as the feed. It is looked up again on each
     * call.
     */
    private fun list() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).onFirst()

    private fun startAtHome() {
        host.start()
        host.waitFor("Word Garden")
    }

    @Test
    fun feedShowsCarouselLoadsMoreOnScrollAndRefreshesOnPull() {
        startAtHome()
        assertTrue(host.has("Star Rally"))
        // The 20 newest are the first page; the oldest apps come with the next one.
        assertFalse(host.has("Zip Box"))
        // Scrolling to index 20 reaches the end of the first page. The wait then retries the
        // scroll until Zip Box from the next page exists.
        list().performScrollToIndex(20)
        compose.waitUntil(10_000) { runCatching { list().performScrollToNode(hasText("Zip Box")) }.isSuccess }

        list().performScrollToIndex(0)
        list().performTouchInput { swipeDown() }
        compose.waitUntil(10_000) { !host.has("Zip Box") && host.has("Word Garden") }
    }

    /**
     * Stops the backend so Home's first load fails and Retry shows. Then restarts it on the same
     * port, so requests sent after the restart reach it. The port is returned to the caller.
     */
    private fun startWithServerDown(): Int {
        val port = stub.backend.port()
        stub.backend.stop()
        host.start()
        host.waitFor("Retry")
        stub.restart(port, 102, false)
        return port
    }

    @Test
    fun serverDownShowsErrorAndRetryRecovers() {
        startWithServerDown()
        host.click("Retry")
        host.waitFor("Word Garden")
    }

    @Test
    fun errorScreenRetriesSilently() {
        startWithServerDown()
        assertFalse(host.has("Word Garden"))
        // Idling the main looper for 11 s without any tap must bring the feed on its own, with no
        // Retry pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        host.waitFor("Word Garden")
    }

    @Test
    fun backAsksBeforeExiting() {
        startAtHome()
        host.back()
        host.waitFor("Exit app?")
        host.click("Cancel")
        // main keeps this instance. After Exit finishes it, follow (run by click) destroys it and
        // drops it from the host, so current could no longer return it.
        assertFalse(host.current.isFinishing)
        val main = host.current
        host.back()
        host.click("Exit")
        assertTrue(main.isFinishing)
    }

    @Test
    fun asksForNotificationsAndOpensTelegram() {
        startAtHome()
        val asked = shadowOf(host.current).lastRequestedPermission
        // Reaching Home asks for exactly one permission, the notification one.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
        host.click("Telegram")
        // The link leaves the app, so follow puts it in external, not among the running
        // activities.
        val opened = host.external.last()
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(SecureConfig.telegramUrl, opened.dataString)
    }

    @Test
    fun bottomNavigationSwitchesTabs() {
        startAtHome()
        host.click("Games")
        host.waitFor("Puzzle")
        // has matches substrings, so no text on the Games tab may contain Word Garden.
        assertFalse(host.has("Word Garden"))
        host.click("Home")
        host.waitFor("Word Garden")
    }
}
