/*
 * Cancels a post's download through the view model, then hides the bottom sheet.
 */
package com.an1.ca.presentation.screens.details

import androidx.compose.runtime.MutableState

import com.an1.ca.domain.model.AppPost

internal class CancelDownloadAction(
    private val viewModel: DetailsViewModel,
    private val post: AppPost,
    private val showBottomSheet: MutableState<Boolean>,
) : () -> Unit {
    /**
     * The cancel goes first, by post id, and then the shared sheet flag is set false.
     */
    override fun invoke() {
        viewModel.cancelDownload(post.id)
        showBottomSheet.value = false
    }

}
