/*
 * Reports the progress of a download state captured when the object is built.
 */
package com.an1.ca.presentation.screens.details

import com.an1.ca.domain.model.DownloadState

internal class DownloadProgress(
    private val activeState: DownloadState,
) : () -> Float {
    /**
     * The captured state must be Downloading, or the cast throws ClassCastException.
     */
    override fun invoke(): Float = (activeState as DownloadState.Downloading).progress

}
