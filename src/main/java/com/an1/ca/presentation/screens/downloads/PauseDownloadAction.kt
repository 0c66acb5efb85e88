package com.an1.ca.presentation.screens.downloads

import com.an1.ca.data.local.entity.DownloadEntity

/**
 * Pauses the download for the entity's post.
 */
internal class PauseDownloadAction(
    private val viewModel: DownloadsViewModel,
    private val entity: DownloadEntity,
) : () -> Unit {
    /**
     * Identifies the download by postId, not by the entity's own id.
     */
    override fun invoke() { viewModel.pauseDownload(entity.postId) }
}
