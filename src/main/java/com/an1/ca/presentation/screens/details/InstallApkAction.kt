/*
 * Starts installing a finished download: the view model gets the completed file path and package
 * name, plus callbacks that launch a settings intent or show an error toast.
 */
package com.an1.ca.presentation.screens.details

import android.content.Context

import com.an1.ca.domain.model.AppPost
import com.an1.ca.domain.model.DownloadState

internal class InstallApkAction(
    private val viewModel: DetailsViewModel,
    private val activeState: DownloadState,
    private val post: AppPost,
    private val context: Context,
) : () -> Unit {
    /**
     * The captured state must be Completed, or the cast throws.
     */
    override fun invoke() {
        viewModel.installApk(
            (activeState as DownloadState.Completed).filePath,
            post.packageName,
            InstallSettingsLauncher(context),
            InstallErrorToast(context),
        )
    }

}
