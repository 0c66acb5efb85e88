/*
 * Runs the app from its launcher activity against the stub backend, which each test restarts with
 * an offer of version code 103, forced or not. The tests check three things: the splash goes on to
 * Home when the offer is not newer than the installed version, Update downloads the APK and hands
 * it to an outside installer (recorded in host.external), and a forced offer hides Skip.
 */
package com.an1.ca

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The launcher's splash, its update check, and the update it offers. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val stub = StubRule()
    @get:Rule val compose = createEmptyComposeRule()
    private val host by lazy { AppHost(compose) }

    @After
    fun tearDown() = host.close()

    /**
     * Port 0 lets the backend take any free port.
     */
    private fun offerUpdate(force: Boolean) = stub.restart(0, 103, force)

    @Test
    fun startGoesThroughSplashToHome() {
        // The offer is weighed against the installed version: 103 installed, 103 offered.
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Sets the installed version to 103, the same as the offer, so no update prompt is
        // expected.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).setLongVersionCode(103)
        offerUpdate(force = false)
        host.start()
        host.waitFor("Word Garden")
        assertTrue(host.current is MainActivity)
        assertFalse(host.has("New version available"))
    }

    @Test
    fun updateDownloadsAndHandsTheApkToTheInstaller() {
        offerUpdate(force = false)
        host.start()
        host.waitFor("Skip")
        host.click("Update")
        host.waitFor("Install")
        // single() requires exactly one intent to have left the app by now, and that intent is the
        // installer view of a content URI.
        val installer = host.external.single()
        assertEquals(Intent.ACTION_VIEW, installer.action)
        assertEquals("application/vnd.android.package-archive", installer.type)
        assertEquals("content", installer.data!!.scheme)
        host.click("Install")
        // Tapping Install sends a second intent outside the app.
        assertEquals(2, host.external.size)
    }

    @Test
    fun skipGoesOnButNotWhenForced() {
        offerUpdate(force = false)
        host.start()
        host.waitFor("Skip")
        host.click("Skip")
        host.waitFor("Word Garden")

        // A forced offer is served on a new backend, and the app is started again.
        offerUpdate(force = true)
        host.start()
        host.waitFor("New version available")
        assertFalse(host.has("Skip"))
    }
}
