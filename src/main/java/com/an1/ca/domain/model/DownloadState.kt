/*
 * Models every phase of one download as a sealed set of states, so a `when` over it can cover each
 * case; only Downloading and Paused carry byte counts.
 */
package com.an1.ca.domain.model

sealed interface DownloadState {
    object Idle : DownloadState
    object Preparing : DownloadState
    data class Downloading(
        val progress: Float,
        val downloadedBytes: Long,
        val totalBytes: Long,
        val speedBytesPerSec: Long,
        val etaSeconds: Long
    ) : DownloadState
    /**
     * Keeps the progress and byte counts from Downloading but drops speed and ETA.
     */
    data class Paused(
        val progress: Float,
        val downloadedBytes: Long,
        val totalBytes: Long
    ) : DownloadState
    data class Completed(val filePath: String) : DownloadState
    object Installing : DownloadState
    object Installed : DownloadState
    data class Failed(val message: String) : DownloadState
    object Cancelled : DownloadState
}
