/*
 * Exercises the injected ApkDownloadManager against the stub backend. Downloads run off the test
 * thread, so the tests poll getDownloadState and the download rows in DownloadDao. The tests check
 * four cases: a full download matches the bytes fetched directly, a missing file and a plain-http
 * URL fail with their messages, an existing partial file is completed by fetching only the rest,
 * and rows left in progress are paused when Hilt builds the graph. The first three tests inject
 * inside the test body; the last inserts its rows before injecting, so the startup pass finds
 * them.
 */
package com.an1.ca.core.network

import android.content.Context
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import com.an1.ca.StubRule
import com.an1.ca.data.local.dao.DownloadDao
import com.an1.ca.data.local.database.AppDatabase
import com.an1.ca.data.local.entity.DownloadEntity
import com.an1.ca.domain.model.DownloadItem
import com.an1.ca.domain.model.DownloadState
import com.an1.ca.domain.repository.PostRepository
import com.an1.ca.domain.repository.Result
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@HiltAndroidTest
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class ApkDownloadManagerTest {
    private val stub = StubRule()
    private val hilt = HiltAndroidRule(this)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(hilt)

    @Inject lateinit var manager: ApkDownloadManager
    @Inject lateinit var downloadDao: DownloadDao
    @Inject lateinit var repository: PostRepository
    @Inject lateinit var client: OkHttpClient

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * The cast to Success makes a repository error fail the test with a ClassCastException.
     */
    private fun firstDownload(slug: String): DownloadItem = runBlocking {
        (repository.getPostBySlug(slug) as Result.Success).data.downloads!!.first()
    }

    /**
     * Passes the slug as both slug and app name, a made-up package name and no thumbnail; the URL
     * defaults to the item's own but can be replaced.
     */
    private fun start(postId: Int, slug: String, item: DownloadItem, url: String? = item.downloadUrl) =
        manager.startDownload(postId, slug, slug, "com.example.$slug", item.downloadVersion, item.downloadSize, null, url)

    /**
     * Polls up to 300 times every 50 ms, about 15 s, for either end state.
     */
    private fun awaitEnd(postId: Int): DownloadState {
        repeat(300) {
            val state = manager.getDownloadState(postId)
            if (state is DownloadState.Completed || state is DownloadState.Failed) return state
            Thread.sleep(50)
        }
        throw AssertionError("download $postId did not end: ${manager.getDownloadState(postId)}")
    }

    /** Starts again once the post's earlier job is gone: a start while one runs is ignored. */
    private fun startAgain(postId: Int, start: () -> Unit) {
        // Drops the post's job record, then retries the start every 50 ms, up to 100 times, until
        // the state leaves Idle.
        manager.removeActiveDownload(postId)
        repeat(100) { start(); Thread.sleep(50); if (manager.getDownloadState(postId) != DownloadState.Idle) return }
    }

    /** The post's row once its end is written: the state is published before the row (still pending on an early failure). */
    private fun row(postId: Int): DownloadEntity = runBlocking {
        var rows = downloadDao.getDownloadsByPostId(postId)
        // Polls up to 40 times every 50 ms, about 2 s, for the row to leave pending or
        // downloading; single() fails if the post has no row or several.
        repeat(40) { if (rows.single().status !in listOf("pending", "downloading")) return@runBlocking rows.single(); Thread.sleep(50); rows = downloadDao.getDownloadsByPostId(postId) }
        rows.single()
    }

    /**
     * Reference bytes come through the same injected OkHttpClient, straight from the URL.
     */
    private fun bytes(url: String) = client.newCall(Request.Builder().url(url).build()).execute().body!!.bytes()

    @Test
    fun downloadCompletesToFileAndRow() {
        hilt.inject()
        val item = firstDownload("note-nest")
        start(102, "note-nest", item)
        val done = awaitEnd(102) as DownloadState.Completed
        assertArrayEquals(bytes(item.downloadUrl!!), File(done.filePath).readBytes())
        val entity = row(102)
        assertEquals("completed", entity.status)
        assertEquals(100, entity.progress)
        assertEquals(done.filePath, entity.localPath)
    }

    @Test
    fun missingApkAndPlainHttpFail() {
        hilt.inject()
        val item = firstDownload("quick-scan")
        // A path the stub does not serve, so the server answers not found.
        start(103, "quick-scan", item, stub.backend.origin() + "files/none.apk")
        assertEquals(DownloadState.Failed("APK not found on server."), awaitEnd(103))
        assertEquals("failed", row(103).status)
        assertEquals("APK not found on server.", row(103).errorMessage)

        // The same file over http: the scheme is refused before any row is written, as the next
        // assertion shows.
        start(104, "wave-player", item, item.downloadUrl!!.replace("https://", "http://"))
        assertEquals(DownloadState.Failed("Invalid download URL. HTTPS is required."), awaitEnd(104))
        assertTrue(runBlocking { downloadDao.getDownloadsByPostId(104) }.isEmpty())
        // The refused start leaves no job behind, so the right URL goes ahead.
        startAgain(104) { start(104, "wave-player", item) }
        assertTrue(awaitEnd(104) is DownloadState.Completed)
    }

    @Test
    fun partialFileResumesWithRange() {
        hilt.inject()
        val item = firstDownload("block-drop")
        val full = bytes(item.downloadUrl!!)
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.apply { mkdirs() }
        // The name must be the file the manager writes for this slug and version; otherwise the
        // prefix would not be found and resumed.
        val partial = File(dir, "block-drop-${item.downloadVersion}-apkstore.example.apk")
        // A marked prefix shows that only the rest was fetched and appended.
        partial.writeBytes(ByteArray(1000) { 7 })
        start(106, "block-drop", item)
        val done = awaitEnd(106) as DownloadState.Completed
        val result = File(done.filePath).readBytes()
        assertEquals(full.size, result.size)
        // The first 1000 bytes are still the marker, so they were kept, and the rest matches the
        // server's file from offset 1000 on.
        assertTrue(result.take(1000).all { it == 7.toByte() })
        assertArrayEquals(full.copyOfRange(1000, full.size), result.copyOfRange(1000, full.size))

        // The same version again finds its file whole (the range starts past the end): fetched anew.
        startAgain(106) { start(106, "block-drop", item) }
        assertArrayEquals(full, File((awaitEnd(106) as DownloadState.Completed).filePath).readBytes())
    }

    @Test
    fun interruptedDownloadsArePausedAtStartAndDaoQueriesHold() = runBlocking {
        // Taken from AppDatabase directly because the injected fields are still empty until
        // hilt.inject() below.
        val dao = AppDatabase.getInstance(context).downloadDao()
        fun entity(postId: Int, status: String) = DownloadEntity(
            postId = postId, slug = "s$postId", appName = "A", packageName = null, version = "1.0", size = null,
            thumbnailUrl = null, downloadUrl = "https://localhost/a.apk", status = status, createdAt = postId.toLong()
        )
        val stuck = dao.insertDownload(entity(1, "downloading")).toInt()
        val pending = dao.insertDownload(entity(2, "pending")).toInt()
        dao.insertDownload(entity(3, "completed"))
        // createdAt equals the post id, so row 2 is the newer of the two active rows and is
        // expected first.
        assertEquals(listOf(2, 1), dao.getActiveDownloads().map { it.postId })
        assertEquals(listOf(3), dao.getCompletedDownloads().map { it.postId })

        // Building the graph starts the app's startup pass, which this test expects to move
        // interrupted rows out of the active states.
        hilt.inject()
        repeat(40) { if (dao.getActiveDownloads().isEmpty()) return@repeat; Thread.sleep(50) }
        assertTrue(dao.getActiveDownloads().isEmpty())
        // The row that was downloading is now paused; the pending row is no longer active either,
        // since the active list is empty.
        assertEquals("paused", dao.getDownloadById(stuck)!!.status)

        // Each update reports one changed row: 40 percent, 400 of 1000 bytes, then failed with its
        // message.
        assertEquals(1, dao.updateProgress(pending, 40, 400, 1000))
        assertEquals(1, dao.updateStatusWithError(pending, "failed", "boom"))
        val failed = dao.getDownloadById(pending)!!
        assertEquals(listOf(40, 400L, 1000L, "failed", "boom"),
            listOf(failed.progress, failed.downloadedBytes, failed.totalBytes, failed.status, failed.errorMessage))
        assertEquals(failed, dao.getDownloadByPostIdAndVersion(2, "1.0"))
        // Delete reports one row, and the id then finds nothing.
        assertEquals(1, dao.deleteDownload(pending))
        assertNull(dao.getDownloadById(pending))
    }
}
