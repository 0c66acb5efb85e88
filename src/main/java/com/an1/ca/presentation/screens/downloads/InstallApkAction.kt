package com.an1.ca.presentation.screens.downloads

import com.an1.ca.data.local.entity.DownloadEntity

/**
 * Installs the APK for the given entity using the view model and context.
 */
internal class InstallApkAction(
    private val viewModel: DownloadsViewModel,
    private val entity: DownloadEntity,
    private val context: android.content.Context,
) : () -> Unit {
    /**
     * Passes the stored path and package along; the view model chooses between opening settings
     * and showing a message.
     */
    override fun invoke() { viewModel.installApk(entity.localPath, entity.packageName, StartSettingsActivity(context), ShowMessageToast(context)) }
}
