/*
 * Finds the aspect ratio of each screenshot URL by loading the image with Coil, and stores width
 * divided by height in a shared snapshot map keyed by URL. Loads run one after another in the
 * caller's coroutine. URLs already in the map are skipped, so calling it again only fetches the
 * ones still missing. Each write is made on the main dispatcher, so the Compose state changes on
 * the main thread.
 */
package com.an1.ca.presentation.screens.details

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateMap
import coil.ImageLoader
import coil.request.ImageRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ScreenshotAspectRatioLoader(
    private val screenshots: List<String>,
    private val screenshotAspectRatios: SnapshotStateMap<String, Float>,
    private val context: Context,
    private val imageLoader: ImageLoader,
) {
    suspend operator fun invoke() {
        for (shotUrl in screenshots) {
            if (screenshotAspectRatios.containsKey(shotUrl)) continue
            try {
                val request = ImageRequest.Builder(context)
                    .data(shotUrl)
                    .allowHardware(false)
                    .build()
                val result = imageLoader.execute(request)
                result.drawable?.let {
                    // The check avoids dividing by zero. For example, an image 1080 wide and 1920
                    // tall gives 0.5625.
                    if (it.intrinsicHeight > 0) {
                        val aspectRatio = it.intrinsicWidth.toFloat() / it.intrinsicHeight.toFloat()
                        withContext(Dispatchers.Main) {
                            screenshotAspectRatios[shotUrl] = aspectRatio
                        }
                    }
                }
            } catch (e: Exception) {
                // Skip screenshots that fail to load; a cancelled load stops the loop
                if (e is CancellationException) throw e
            }
        }
    }
}
