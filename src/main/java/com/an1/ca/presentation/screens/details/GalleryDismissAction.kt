/*
 * Closes the gallery dialog by writing false to its shared visibility flag.
 */
package com.an1.ca.presentation.screens.details

import androidx.compose.runtime.MutableState

internal class GalleryDismissAction(
    private val showGalleryDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showGalleryDialog.value = false
    }

}
