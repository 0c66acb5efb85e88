/*
 * Opens the gallery at one fixed screenshot: each call stores its index as the selected one, then
 * sets the dialog flag to true.
 */
package com.an1.ca.presentation.screens.details

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class ScreenshotOpener(
    private val index: Int,
    private val selectedScreenshotIndex: MutableIntState,
    private val showGalleryDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        selectedScreenshotIndex.intValue = index
        showGalleryDialog.value = true
    }
}
