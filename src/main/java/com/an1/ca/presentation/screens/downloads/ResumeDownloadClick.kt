package com.an1.ca.presentation.screens.downloads

import com.an1.ca.data.local.entity.DownloadEntity

/**
 * Resumes the entity's download: the view model repeats the start request with the stored fields.
 */
internal class ResumeDownloadClick(
    private val viewModel: DownloadsViewModel,
    private val entity: DownloadEntity,
) : () -> Unit {
    override fun invoke() {
        viewModel.resumeDownload(
            entity.postId, entity.slug, entity.appName, entity.packageName,
            entity.version, entity.size, entity.thumbnailUrl, entity.downloadUrl
        )
    }
}

/** 1536 gives "1.5 KB"; 1024-based units up to GB. */
internal fun formatBytes(bytes: Long): String = when {
    bytes >= 1L shl 30 -> "%.1f GB".format(bytes / (1L shl 30).toDouble())
    bytes >= 1L shl 20 -> "%.1f MB".format(bytes / (1L shl 20).toDouble())
    bytes >= 1L shl 10 -> "%.1f KB".format(bytes / (1L shl 10).toDouble())
    else -> "$bytes B"
}
