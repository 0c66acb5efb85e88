/*
 * Gives the downloads screen its state and passes user actions on to the download use case. When
 * the view model is created, it starts collecting stored downloads into one state flow and clears
 * the loading flag on the first emission. Live progress comes on a separate flow straight from the
 * download manager. Start, pause, resume and cancel are called directly, while delete runs in
 * viewModelScope. Install results are turned into the caller's callbacks.
 */
package com.an1.ca.presentation.screens.downloads

import android.content.Intent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.an1.ca.core.network.ApkDownloadManager
import com.an1.ca.core.util.PackageInstallChecker
import com.an1.ca.data.local.entity.DownloadEntity
import com.an1.ca.domain.model.DownloadState
import com.an1.ca.domain.usecase.DownloadUseCase
import com.an1.ca.domain.usecase.InstallResult

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class DownloadsViewModel @Inject constructor(
    private val downloadUseCase: DownloadUseCase,
    private val apkDownloadManager: ApkDownloadManager,
    private val packageInstallChecker: PackageInstallChecker
) : ViewModel() {

    /**
     * isLoading starts true and stays true until the first list arrives, so the UI can show a
     * loader until then.
     */
    private val _uiState = MutableStateFlow(DownloadsUiState())
    val uiState: StateFlow<DownloadsUiState> = _uiState.asStateFlow()

    /**
     * This is the manager's own flow, not merged into uiState, so progress and the stored list
     * update separately.
     */
    val activeDownloadStates: StateFlow<Map<Int, DownloadState>> = apkDownloadManager.activeDownloads

    init {
        // Started from init so the collection is tied to viewModelScope and stops when the view
        // model is cleared.
        observeDownloads()
    }

    private fun observeDownloads() {
        viewModelScope.launch {
            // Each emission replaces the whole list, and copy keeps errorMessage. An empty list
            // still sets isLoading to false, which tells "no downloads" apart from "not loaded
            // yet".
            downloadUseCase.observeDownloads().collect { downloads ->
                _uiState.update { current ->
                    current.copy(
                        downloads = downloads,
                        isLoading = false
                    )
                }
            }
        }
    }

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
        // Called with no coroutine, and nullable metadata is passed on unchanged for the use case
        // to handle.
        downloadUseCase.startDownload(
            postId,
            slug,
            appName,
            packageName,
            version,
            size,
            thumbnailUrl,
            downloadUrl
        )
    }

    fun pauseDownload(postId: Int) {
        downloadUseCase.pauseDownload(postId)
    }

    /**
     * Resume takes the same metadata as startDownload.
     */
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
        downloadUseCase.resumeDownload(
            postId,
            slug,
            appName,
            packageName,
            version,
            size,
            thumbnailUrl,
            downloadUrl
        )
    }

    fun cancelDownload(postId: Int) {
        downloadUseCase.cancelDownload(postId)
    }

    fun deleteDownload(download: DownloadEntity) {
        // Launched in viewModelScope, so the delete is cancelled if the view model is cleared
        // before it finishes.
        viewModelScope.launch {
            downloadUseCase.deleteDownload(download)
        }
    }

    fun installApk(filePath: String?, packageName: String?,
                   onPermissionRequired: (Intent) -> Unit,
                   onError: (String) -> Unit) {
        // Permission and error results go to the callbacks, with the settings intent left for the
        // caller to launch. Success needs nothing more here.
        when (val result = downloadUseCase.validateAndInstallApk(filePath, packageName)) {
            is InstallResult.PermissionRequired -> onPermissionRequired(result.settingsIntent)
            is InstallResult.Error -> onError(result.message)
            is InstallResult.Success -> Unit
        }
    }

    /**
     * Null handling is left to the checker.
     */
    fun isAppInstalled(packageName: String?): Boolean {
        return packageInstallChecker.isPackageInstalled(packageName)
    }

    /**
     * The defaults describe a screen that is still loading, with no rows and no error.
     */
    data class DownloadsUiState(
        val downloads: List<DownloadEntity> = emptyList(),
        val isLoading: Boolean = true,
        val errorMessage: String? = null
    )
}
