package com.an1.ca.presentation.screens.downloads

import androidx.compose.runtime.MutableState

import com.an1.ca.data.local.entity.DownloadEntity

/**
 * Sets the given entity as the one to delete.
 */
internal class SelectEntityForDelete(
    private val entity: DownloadEntity,
    private val entityToDelete: MutableState<DownloadEntity?>,
) : () -> Unit {
    /**
     * Only records the choice and deletes nothing; a later call replaces an earlier selection.
     */
    override fun invoke() { entityToDelete.value = entity }
}
