/*
 * Fetches update metadata and downloads an update APK, using an OkHttpClient supplied by the
 * caller. fetchUpdateInfo is a suspend call that returns the parsed AppUpdateInfo or null.
 * downloadUpdateApk launches in the caller's scope, does the blocking network and file work on the
 * IO dispatcher, and reports progress, success or error on Main. A failed or cancelled download
 * deletes the partial file.
 */
package com.an1.ca.presentation.screens.splash

import android.content.Context
import android.os.Environment
import com.an1.ca.core.common.SecureConfig
import com.squareup.moshi.Moshi
import java.io.File
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Built on first use and reused for every fetch.
 */
private val updateInfoAdapter by lazy { Moshi.Builder().build().adapter(AppUpdateInfo::class.java) }

// Null on any failure: non-2xx, I/O error or bad JSON
suspend fun fetchUpdateInfo(client: OkHttpClient): AppUpdateInfo? = withContext(Dispatchers.IO) {
    try {
        // response.body!! throws on a null body; the catch below turns that into null, like any
        // other failure.
        client.newCall(Request.Builder().url(SecureConfig.updateInfoUrl).build()).execute().use { response ->
            if (!response.isSuccessful) null else updateInfoAdapter.fromJson(response.body!!.string())
        }
    } catch (e: Exception) {
        null
    }
}

// Streams the APK to update.apk where the FileProvider reaches; callbacks run on the main thread
fun downloadUpdateApk(
    context: Context,
    client: OkHttpClient,
    downloadUrl: String,
    onProgress: (Float, String, String) -> Unit,
    onSuccess: (String) -> Unit,
    onError: (String) -> Unit,
    scope: CoroutineScope
) {
    scope.launch(Dispatchers.Main) {
        // Falls back to the app's cache directory when external files storage is unavailable.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.cacheDir
        // The file name is fixed, so each download overwrites the previous one.
        val file = File(dir, "update.apk")
        try {
            withContext(Dispatchers.IO) {
                client.newCall(Request.Builder().url(downloadUrl).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                    val body = response.body ?: throw IOException("Empty response")
                    // contentLength is -1 when the length is unknown; the total > 0 checks below
                    // then show "?" and a fraction of 0.
                    val total = body.contentLength()
                    var done = 0L
                    var lastTime = System.currentTimeMillis()
                    var lastDone = 0L
                    body.byteStream().use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val read = input.read(buffer)
                                if (read < 0) break
                                output.write(buffer, 0, read)
                                done += read
                                val now = System.currentTimeMillis()
                                // Progress is emitted at most once per 300 ms. For example, 614400
                                // bytes read in 300 ms gives 614400*1000/300 = 2048000 B/s, shown
                                // as "2.0 MB/s".
                                if (now - lastTime >= 300) {
                                    val speed = formatSize((done - lastDone) * 1000 / (now - lastTime)) + "/s"
                                    val size = formatSize(done) + " / " + (if (total > 0) formatSize(total) else "?")
                                    val fraction = if (total > 0) (done.toFloat() / total).coerceIn(0f, 1f) else 0f
                                    lastTime = now
                                    lastDone = done
                                    withContext(Dispatchers.Main) { onProgress(fraction, speed, size) }
                                }
                            }
                        }
                    }
                }
            }
            // withContext has returned to Main here, so onSuccess runs on the main thread.
            onSuccess(file.absolutePath)
        } catch (e: CancellationException) {
            file.delete()
            // Rethrown so the coroutine still finishes as cancelled.
            throw e
        } catch (e: Exception) {
            file.delete()
            onError("Download failed: ${e.message ?: e.javaClass.simpleName}")
        }
    }
}

/**
 * Sizes below 1 MB show whole KB, truncated: 1536 gives "1 KB" and 500 gives "0 KB". Locale.US
 * keeps the decimal separator a dot.
 */
private fun formatSize(bytes: Long): String = when {
    bytes >= 1024 * 1024 -> String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0))
    else -> "${bytes / 1024} KB"
}
