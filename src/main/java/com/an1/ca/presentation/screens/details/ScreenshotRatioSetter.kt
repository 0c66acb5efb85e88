/*
 * Callback bound to one screenshot URL; each call stores the given ratio for it, replacing any
 * earlier value.
 */
package com.an1.ca.presentation.screens.details

import androidx.compose.runtime.snapshots.SnapshotStateMap

internal class ScreenshotRatioSetter(
    private val screenshotAspectRatios: SnapshotStateMap<String, Float>,
    private val shotUrl: String
) : (Float) -> Unit {
    override fun invoke(ratio: Float) {
        screenshotAspectRatios[shotUrl] = ratio
    }
}
