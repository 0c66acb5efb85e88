/*
 * Coordinates APK downloads and installation as a singleton. Starting or resuming sends an intent
 * to DownloadService; pause, cancel and file deletion go to ApkDownloadManager; reads come from
 * DownloadRepository. Installation runs checks in a fixed order and can stop at any of them: a
 * non-blank path, ApkValidator's result, an optional package-name match, then the unknown-sources
 * permission. Only after all of these does ApkInstaller launch the installer. Resume keeps no
 * state, so callers must pass the same parameters they used to start.
 */
package com.an1.ca.domain.usecase

import android.content.Context
import android.content.Intent
import android.os.Build

import com.an1.ca.core.network.ApkDownloadManager
import com.an1.ca.core.network.DownloadService
import com.an1.ca.core.util.ApkInstaller
import com.an1.ca.core.util.ApkValidator
import com.an1.ca.core.util.ValidationResult
import com.an1.ca.data.local.entity.DownloadEntity
import com.an1.ca.domain.repository.DownloadRepository

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow

// ── Download ──────────────────────────────────────────────────────────────────

@Singleton
class DownloadUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repository: DownloadRepository,
    private val downloadManager: ApkDownloadManager,
    private val apkValidator: ApkValidator,
    private val apkInstaller: ApkInstaller
) {
    fun observeDownloads(): Flow<List<DownloadEntity>> = repository.observeAllDownloads()

    suspend fun getDownloadsByPostId(postId: Int): List<DownloadEntity> = repository.getDownloadsByPostId(postId)

    fun startDownload(
        postId: Int,
        slug: String?,
        appName: String?,
        packageName: String?,
        version: String?,
        size: String?,
        thumbnailUrl: String?,
        downloadUrl: String?
    ) {
        // These action and extra-key strings are the only link to DownloadService, so they must
        // change together with whatever reads them. All eight values are sent, nulls included.
        val intent = Intent(context, DownloadService::class.java).apply {
            action = "com.an1.ca.action.START_DOWNLOAD"
            putExtra("extra_post_id", postId)
            putExtra("extra_slug", slug)
            putExtra("extra_app_name", appName)
            putExtra("extra_package_name", packageName)
            putExtra("extra_version", version)
            putExtra("extra_size", size)
            putExtra("extra_thumbnail_url", thumbnailUrl)
            putExtra("extra_download_url", downloadUrl)
        }
        // From API 26 (O) onward the service is started with startForegroundService; older
        // versions use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }

    fun pauseDownload(postId: Int) {
        downloadManager.pauseDownload(postId)
    }

    fun resumeDownload(
        postId: Int,
        slug: String?,
        appName: String?,
        packageName: String?,
        version: String?,
        size: String?,
        thumbnailUrl: String?,
        downloadUrl: String?
    ) {
        // Resuming restarts the download service with the same parameters
        startDownload(postId, slug, appName, packageName, version, size, thumbnailUrl, downloadUrl)
    }

    fun cancelDownload(postId: Int) {
        downloadManager.cancelDownload(postId)
    }

    /**
     * Deletion is handed to the download manager with the post id, record id and local path; this
     * method does not call the repository itself.
     */
    suspend fun deleteDownload(download: DownloadEntity) {
        downloadManager.deleteDownloadFile(download.postId, download.id, download.localPath)
    }

    fun validateAndInstallApk(filePath: String?, expectedPackageName: String?): InstallResult {
        if (filePath.isNullOrBlank()) {
            return InstallResult.Error("File path is missing.")
        }

        // 1. Extract and validate APK
        val validation = apkValidator.validateApk(filePath)
        if (validation is ValidationResult.Failure) {
            return InstallResult.Error(validation.message)
        }

        // This cast relies on the Failure branch having returned just above. Any other
        // ValidationResult kind would throw ClassCastException here.
        val successData = validation as ValidationResult.Success

        // 2. Compare Package Names
        if (!expectedPackageName.isNullOrBlank() && !successData.packageName.equals(expectedPackageName, ignoreCase = true)) {
            // The comparison ignores case and is skipped when no expected name is given. For
            // example, com.Foo.app matches com.foo.app.
            return InstallResult.Error(
                "Package mismatch! The downloaded APK (${successData.packageName}) " +
                "does not match the app package ($expectedPackageName)."
            )
        }

        // 3. Check Request Install Permissions
        if (!apkInstaller.canInstallUnknownApps()) {
            // The permission is checked before installing, so the caller can open the returned
            // settings intent and try again.
            val settingsIntent = apkInstaller.createSettingsIntent()
            return InstallResult.PermissionRequired(settingsIntent)
        }

        // 4. Install APK
        val installed = apkInstaller.installApk(filePath)
        // Success reflects only installApk's boolean; this method does not wait for or observe the
        // installation outcome.
        return if (installed) {
            InstallResult.Success
        } else {
            InstallResult.Error("Failed to launch system Package Installer.")
        }
    }
}
