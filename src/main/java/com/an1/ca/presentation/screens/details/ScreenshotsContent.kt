/*
 * Adds one lazy-list item per screenshot of a post, each drawn by ScreenshotCarouselItem. All
 * items share the caller's state: the aspect-ratio map is read by screenshot URL and handed with
 * that URL to ScreenshotRatioSetter, while each item's index and the two gallery states go to
 * ScreenshotOpener.
 */
package com.an1.ca.presentation.screens.details

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.an1.ca.domain.model.AppPost

internal fun LazyListScope.screenshotsContent(
    post: AppPost,
    screenshotAspectRatios: SnapshotStateMap<String, Float>,
    selectedScreenshotIndex: MutableIntState,
    showGalleryDialog: MutableState<Boolean>
) {
    // A null screenshot list adds no items.
    val screenshots = post.screenshots ?: emptyList()
    // Prefixing the index keeps keys unique when a URL repeats, as with "0-a" and "2-a" for URL
    // "a" at positions 0 and 2, though such repeats still share one aspect-ratio entry.
    itemsIndexed(
        screenshots,
        key = { index, screenshot -> "$index-$screenshot" }
    ) { index, screenshot ->
        ScreenshotCarouselItem(
            screenshotUrl = screenshot,
            index = index,
            aspectRatio = screenshotAspectRatios[screenshot],
            onAspectRatioCalculated = ScreenshotRatioSetter(screenshotAspectRatios, screenshot),
            onClick = ScreenshotOpener(index, selectedScreenshotIndex, showGalleryDialog)
        )
    }
}
