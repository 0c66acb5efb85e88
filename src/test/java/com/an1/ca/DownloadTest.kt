/*
 * Runs the download of post 108 end to end. chooseVersion brings the app to the download step, and
 * ServiceHost.run starts the download service; a test may edit the start intent passed to it.
 * Results are read from three places: the stored download row, the posted notifications, and the
 * intents AppHost recorded as started outside the app. tearDown closes the services before the
 * host's activities.
 */
package com.an1.ca

import android.app.Notification
import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.core.content.FileProvider
import com.an1.ca.core.util.ApkInstallReceiver
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Downloading from Details through the ad step and the service; installing. */
@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    @get:Rule val stub = StubRule()
    @get:Rule val compose = createEmptyComposeRule()
    private val host by lazy { AppHost(compose) }
    /**
     * Lazy like host and built on it, so both are created inside the test.
     */
    private val services by lazy { ServiceHost(host, compose) }

    @After
    fun tearDown() {
        services.close()
        host.close()
    }

    @Test
    fun downloadPassesTheAdStepAndCompletes() {
        host.chooseVersion(compose)
        services.run()
        // Waits up to 30 s instead of the default 15 s to give the transfer time to finish.
        host.waitFor("Install APK", 30_000)
        val row = services.row(108)!!
        assertEquals("completed", row.status)
        // The stored totalBytes must equal the length of the file on disk, so the whole file was
        // written.
        assertEquals(File(row.localPath!!).length(), row.totalBytes)
        assertTrue(services.notifications().any { services.title(it) == "Word Garden Downloaded" })
    }

    /**
     * Matches notifications by exact title. Each call queries again, so notifications posted since
     * the last poll are seen.
     */
    private fun failures() = services.notifications().filter { services.title(it) == "AN1 — Download Failed" }

    @Test
    fun missingFileEndsFailedAndTheNotificationOpensDownloads() {
        // A non-https URL failing is covered by ApkDownloadManagerTest.
        host.chooseVersion(compose)
        // The lambda edits the service's start intent so the download points at a file the backend
        // does not have.
        services.run { it.putExtra("extra_download_url", stub.backend.origin() + "files/none.apk") }
        host.waitFor("Download failed: APK not found on server.")
        assertEquals("failed", services.row(108)!!.status)
        compose.waitUntil(5_000) { failures().isNotEmpty() }
        // The failure notification's tap intent is unwrapped and launched through the host.
        // Completed (0) shows that the Downloads screen opened with nothing finished.
        host.launch(shadowOf(failures().last().contentIntent).savedIntent)
        host.waitFor("Completed (0)")
    }

    @Test
    fun cancelStopsTheDownload() {
        // Set before the download starts, so the transfer is still running when the test looks for
        // the cancel button.
        stub.backend.apkBytesPerSecond = 20_000
        host.chooseVersion(compose)
        services.run()
        host.waitFor("Cancel Download")
        host.click("Cancel Download")
        compose.waitUntil(5_000) { !host.has("Cancel Download") }
        // The button disappearing and the stored status changing are awaited one after the other,
        // each with its own 5 s limit.
        compose.waitUntil(5_000) { services.row(108)?.status == "cancelled" }
    }

    @Test
    fun installAsksPermissionThenHandsTheApkToTheInstaller() {
        host.chooseVersion(compose)
        services.run()
        compose.waitUntil(30_000) { services.row(108)?.status == "completed" }
        // Opened again, the page shows the stored download.
        host.back()
        host.click("Word Garden")
        host.waitFor("Install APK")
        val pm = shadowOf(host.app.packageManager)
        // With install permission denied, tapping Install must send the user to the
        // unknown-sources settings screen; that intent leaves the app, so follow records it in
        // external.
        pm.setCanRequestPackageInstalls(false)
        host.click("Install APK")
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, host.external.last().action)

        pm.setCanRequestPackageInstalls(true)
        // FileProvider keeps its roots in a static cache; a new process (here: an earlier test) would not have it.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        host.click("Install APK")
        val installer = host.external.last()
        assertEquals(Intent.ACTION_VIEW, installer.action)
        // The installer gets a content URI under the app's FileProvider authority.
        assertEquals("com.an1.ca.fileprovider", installer.data!!.authority)

        // The completed notification's Install action reaches the installer through ApkInstallReceiver.
        val done = services.notifications().first { services.title(it) == "Word Garden Downloaded" }
        // The receiver is called directly with the intent saved in the notification's first
        // action. follow then records what it started, and that data must match the intent from
        // the page's button.
        ApkInstallReceiver().onReceive(host.app, shadowOf(done.actions[0].actionIntent).savedIntent)
        host.follow()
        assertEquals(installer.data, host.external.last().data)
    }

    @Test
    fun packageMismatchIsRefused() {
        host.chooseVersion(compose)
        // The service is told to expect com.example.other. Tapping Install on the finished row
        // must then show a Package mismatch toast and start no viewer.
        services.run { it.putExtra("extra_package_name", "com.example.other") }
        host.waitFor("Install APK", 30_000)
        host.back()
        // Download is Home's bottom-navigation tab, reached by going back from the details page.
        host.click("Download")
        host.click("Completed (1)")
        host.waitFor("Install")
        host.click("Install")
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Package mismatch!"))
        assertTrue(host.external.none { it.action == Intent.ACTION_VIEW })
    }
}
