/*
 * Binds one download item to a selection callback so it can be passed on as a no-argument action.
 */
package com.an1.ca.presentation.screens.details

import com.an1.ca.domain.model.DownloadItem

internal class DownloadSelectionAction(
    private val onDownloadSelected: (version: String, url: String, size: String?) -> Unit,
    private val item: DownloadItem
) : () -> Unit {
    /**
     * A missing version falls back to "1.0" and a missing URL to an empty string, while size stays
     * nullable.
     */
    override fun invoke() = onDownloadSelected(
        item.downloadVersion ?: "1.0",
        item.downloadUrl ?: "",
        item.downloadSize
    )
}
