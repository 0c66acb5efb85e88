/*
 * A stateless singleton object, so every caller shares one selector instance.
 */
package com.an1.ca.presentation.screens.downloads

import com.an1.ca.data.local.entity.DownloadEntity

/**
 * Key selector returning [DownloadEntity.id].
 */
internal object DownloadIdSelector : (DownloadEntity) -> Any? {
    /**
     * The id is returned as-is, widened to Any?.
     */
    override fun invoke(entity: DownloadEntity): Any? = entity.id
}
