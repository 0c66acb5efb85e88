/*
 * Tests the Downloads screen after a real download of post 108 through the service. The screen is
 * reached from Home's bottom navigation and checked in its Active and Completed tabs. Pausing,
 * resuming, deleting and opening an installed app are confirmed against the stored row, the file
 * on disk, or the intents AppHost recorded outside the app.
 */
package com.an1.ca

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Downloads screen. */
@RunWith(RobolectricTestRunner::class)
class DownloadsTest {
    @get:Rule val stub = StubRule()
    @get:Rule val compose = createEmptyComposeRule()
    private val host by lazy { AppHost(compose) }
    private val services by lazy { ServiceHost(host, compose) }

    @After
    fun tearDown() {
        services.close()
        host.close()
    }

    /**
     * Null when no download row exists for post 108.
     */
    private fun status() = services.row(108)?.status

    /** Downloads Word Garden from its page, then opens Downloads from Home's bottom navigation. */
    private fun downloadThenOpenDownloads(done: Boolean = true) {
        host.chooseVersion(compose)
        services.run()
        // When done is false, the wait ends as soon as the status is downloading. The screen is
        // then reached mid-transfer and lists the download under Active (1).
        compose.waitUntil(30_000) { status() == if (done) "completed" else "downloading" }
        host.back()
        host.click("Download")
        host.waitFor(if (done) "Completed (1)" else "Active (1)")
    }

    @Test
    fun emptyStateLeadsHome() {
        host.start()
        host.waitFor("Word Garden")
        host.click("Download")
        host.waitFor("No downloads yet")
        host.click("Browse apps")
        host.waitFor("Word Garden")
    }

    @Test
    fun pauseAndResume() {
        // Set before the download starts, so it is still running when Pause is tapped.
        stub.backend.apkBytesPerSecond = 30_000
        downloadThenOpenDownloads(done = false)
        // has matches substrings, so any percentage drawn on screen counts as progress.
        host.waitFor("%")
        host.click("Pause")
        host.waitFor("Download paused")
        compose.waitUntil(5_000) { status() == "paused" }

        // The rate is changed before Resume, and the service is started again with services.run.
        // The finished file must then match the stored size.
        stub.backend.apkBytesPerSecond = 0
        host.click("Resume")
        services.run()
        host.waitFor("Completed (1)", 30_000)
        val row = services.row(108)!!
        assertEquals(row.totalBytes, File(row.localPath!!).length())
    }

    @Test
    fun deleteAsksFirst() {
        downloadThenOpenDownloads()
        host.click("Completed (1)")
        val file = File(services.row(108)!!.localPath!!)
        host.click("Delete")
        host.waitFor("Delete download?")
        host.click("Cancel")
        assertFalse(host.has("Delete download?"))
        host.click("Delete")
        // The dialog's confirm button has the same label as the row's; onNodeWithText fails unless
        // exactly one merged node carries it.
        compose.onNodeWithText("Delete").performClick()
        host.waitFor("No downloads yet")
        // Deleting removes both the file on disk and the row.
        assertFalse(file.exists())
        assertNull(services.row(108))
    }

    @Test
    fun opensAnInstalledApp() {
        // A fake installed package with a launcher activity lets the app resolve a launch intent
        // for com.example.wordgarden. Open must start exactly that component, which lands in
        // external because it is outside the app.
        val pkg = "com.example.wordgarden"
        val main = ComponentName(pkg, "$pkg.Main")
        shadowOf(host.app.packageManager).apply {
            installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg } })
            addActivityIfNotPresent(main)
            addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        downloadThenOpenDownloads()
        host.click("Completed (1)")
        host.click("Open")
        assertEquals(main, host.external.last().component)
    }
}
