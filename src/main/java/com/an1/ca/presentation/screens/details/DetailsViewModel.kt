/*
 * Drives a screen that shows one app post. It loads the post by numeric id or by slug, together
 * with the category list, and marks whether the post is a favorite. It then fills in related posts
 * and any locally stored download record for that post. All screen data sits in one DetailsUiState
 * inside a MutableStateFlow, and each coroutine changes it through update with copy, so concurrent
 * launches overwrite only the fields they name. Download progress comes straight from the download
 * manager's flow. Download, cancel, install and installed checks go to the download use case and
 * the package checker, and a rewarded ad can come before a download starts.
 */
package com.an1.ca.presentation.screens.details

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.an1.ca.core.ads.UnityAdsManager
import com.an1.ca.core.common.AppConfig
import com.an1.ca.core.network.ApkDownloadManager
import com.an1.ca.core.util.PackageInstallChecker
import com.an1.ca.data.local.entity.DownloadEntity
import com.an1.ca.domain.model.AppPost
import com.an1.ca.domain.model.Category
import com.an1.ca.domain.model.DownloadState
import com.an1.ca.domain.repository.Result
import com.an1.ca.domain.usecase.DownloadUseCase
import com.an1.ca.domain.usecase.GetCategoriesUseCase
import com.an1.ca.domain.usecase.GetPostByIdUseCase
import com.an1.ca.domain.usecase.GetPostBySlugUseCase
import com.an1.ca.domain.usecase.GetPostsByCategoryUseCase
import com.an1.ca.domain.usecase.GetRelatedAppsUseCase
import com.an1.ca.domain.usecase.InstallResult
import com.an1.ca.domain.usecase.IsFavoriteUseCase
import com.an1.ca.domain.usecase.ToggleFavoriteUseCase

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt builds this view model with every constructor dependency, and coroutines in viewModelScope
 * are cancelled when the view model is cleared.
 */
@HiltViewModel
class DetailsViewModel @Inject constructor(
    private val getPostByIdUseCase: GetPostByIdUseCase,
    private val getPostBySlugUseCase: GetPostBySlugUseCase,
    private val getRelatedAppsUseCase: GetRelatedAppsUseCase,
    private val getPostsByCategoryUseCase: GetPostsByCategoryUseCase,
    private val toggleFavoriteUseCase: ToggleFavoriteUseCase,
    private val isFavoriteUseCase: IsFavoriteUseCase,
    private val getCategoriesUseCase: GetCategoriesUseCase,
    private val downloadUseCase: DownloadUseCase,
    private val apkDownloadManager: ApkDownloadManager,
    private val packageInstallChecker: PackageInstallChecker,
    private val unityAdsManager: UnityAdsManager,
) : ViewModel() {

    /**
     * Immutable snapshot of the screen. isFavorite is stored both here and inside post, and every
     * write in this class sets both together so they stay in agreement.
     */
    data class DetailsUiState(
        val isLoading: Boolean = false,
        val post: AppPost? = null,
        val relatedPosts: List<AppPost> = emptyList(),
        val categories: List<Category> = emptyList(),
        val isFavorite: Boolean = false,
        val error: String? = null
    )

    private val _uiState = MutableStateFlow(DetailsUiState())
    val uiState: StateFlow<DetailsUiState> = _uiState.asStateFlow()

    /**
     * Exposed as the manager's own flow with no filtering, so the screen must pick out the entry
     * it needs from the map.
     */
    val activeDownloadStates: StateFlow<Map<Int, DownloadState>> = apkDownloadManager.activeDownloads

    /**
     * Holds the first stored download record for the most recently loaded post, or null when none
     * exists or before the lookup finishes.
     */
    private val _localDownloadEntity = MutableStateFlow<DownloadEntity?>(null)
    val localDownloadEntity: StateFlow<DownloadEntity?> = _localDownloadEntity.asStateFlow()

    /**
     * Each call launches its own coroutine, so two quick calls both run and whichever finishes
     * last decides the final state.
     */
    fun loadPostById(postId: Int) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }

            // Categories and post are fetched as parallel async children. If the categories result
            // fails, getOrNull leaves the list empty and the post still loads.
            val categoriesDeferred = async { getCategoriesUseCase(Unit) }
            val postDeferred = async { getPostByIdUseCase(GetPostByIdUseCase.Params(postId)) }

            val postResult = postDeferred.await()
            val categories = categoriesDeferred.await().getOrNull() ?: emptyList()

            when (postResult) {
                is Result.Success -> {
                    // loadLocalDownload and loadRelatedPosts each launch a separate coroutine, so
                    // this one does not wait for them to finish.
                    loadLocalDownload(postResult.data.id)
                    // The favorite flag is copied into the post, so post.isFavorite and the
                    // top-level isFavorite start out equal.
                    val isFav = isFavoriteUseCase(IsFavoriteUseCase.Params(postResult.data.id))
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            post = postResult.data.copy(isFavorite = isFav),
                            isFavorite = isFav,
                            categories = categories
                        )
                    }
                    loadRelatedPosts(postResult.data)
                }
                is Result.Error -> {
                    // Only loading, error and categories change here, so a post loaded earlier
                    // stays in the state beside the error.
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            error = postResult.message,
                            categories = categories
                        )
                    }
                }
            }
        }
    }

    /**
     * Loads a post by its slug.
     */
    fun loadPostBySlug(slug: String) {
        // Same sequence as loadPostById with a slug lookup instead. Later favorite, download and
        // related-post calls use the id found in the returned post.
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }

            val categoriesDeferred = async { getCategoriesUseCase(Unit) }
            val postDeferred = async { getPostBySlugUseCase(GetPostBySlugUseCase.Params(slug)) }

            val postResult = postDeferred.await()
            val categories = categoriesDeferred.await().getOrNull() ?: emptyList()

            when (postResult) {
                is Result.Success -> {
                    loadLocalDownload(postResult.data.id)
                    val isFav = isFavoriteUseCase(IsFavoriteUseCase.Params(postResult.data.id))
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            post = postResult.data.copy(isFavorite = isFav),
                            isFavorite = isFav,
                            categories = categories
                        )
                    }
                    loadRelatedPosts(postResult.data)
                }
                is Result.Error -> {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            error = postResult.message,
                            categories = categories
                        )
                    }
                }
            }
        }
    }

    /**
     * Category pages are fetched one at a time, in the order of the post's categories. A failed
     * page is skipped, and seenIds, seeded with the post's own id, drops duplicates and the post
     * itself.
     */
    private fun loadRelatedPosts(post: AppPost) {
        viewModelScope.launch {
            val categoryIds = post.categories ?: emptyList()

            // First, try to get posts from the post's own categories
            if (categoryIds.isNotEmpty()) {
                val allRelated = mutableListOf<AppPost>()
                val seenIds = mutableSetOf(post.id)

                for (catId in categoryIds) {
                    val result = getPostsByCategoryUseCase(
                        GetPostsByCategoryUseCase.Params(catId, page = 1, perPage = AppConfig.POSTS_PER_PAGE)
                    )
                    if (result is Result.Success) {
                        result.data.posts.forEach { relatedPost ->
                            if (seenIds.add(relatedPost.id)) {
                                allRelated.add(relatedPost)
                            }
                        }
                    }
                    // The limit is checked only after a whole page has been added, so the list can
                    // go past 15; for example, 10 posts from the first category and 10 from the
                    // second give 20.
                    if (allRelated.size >= 15) break
                }

                // If the post has no categories, or every page failed or held only duplicates,
                // control falls through to the related-apps lookup below.
                if (allRelated.isNotEmpty()) {
                    _uiState.update { it.copy(relatedPosts = allRelated) }
                    return@launch
                }
            }

            // Fallback: use the related apps
            val result = getRelatedAppsUseCase(GetRelatedAppsUseCase.Params(post.id))
            if (result is Result.Success) {
                // The current post is removed. Related apps that share a category are kept on
                // their own only when at least one exists; otherwise the whole filtered list is
                // used. If the call fails, relatedPosts keeps its old value.
                var filtered = result.data.filter { it.id != post.id }
                // Prefer related apps sharing a category with the post, if any
                if (categoryIds.isNotEmpty()) {
                    val sameCategory = filtered.filter { related ->
                        related.categories?.any { categoryIds.contains(it) } == true
                    }
                    if (sameCategory.isNotEmpty()) {
                        filtered = sameCategory
                    }
                }
                _uiState.update { it.copy(relatedPosts = filtered) }
            }
        }
    }

    /**
     * Only the first record is kept. Writing null when none is found clears a record left over
     * from a previously shown post.
     */
    private fun loadLocalDownload(postId: Int) {
        viewModelScope.launch {
            val downloads = downloadUseCase.getDownloadsByPostId(postId)
            _localDownloadEntity.value = downloads.firstOrNull()
        }
    }

    fun toggleFavorite(post: AppPost) {
        viewModelScope.launch {
            // On success, result.data is taken as the new favorite flag. The post in the state is
            // updated only if one is loaded, and a failure shows up through the error field.
            when (val result = toggleFavoriteUseCase(ToggleFavoriteUseCase.Params(post))) {
                is Result.Success -> {
                    _uiState.update {
                        it.copy(
                            isFavorite = result.data,
                            post = it.post?.copy(isFavorite = result.data)
                        )
                    }
                }
                is Result.Error -> {
                    _uiState.update { it.copy(error = result.message) }
                }
            }
        }
    }

    /**
     * startDownload runs only inside the lambda given to showRewardedAd, so whether and when the
     * download starts depends on when that manager calls the lambda.
     */
    fun showRewardedAdAndDownload(
        activity: Activity,
        post: AppPost,
        version: String,
        downloadUrl: String,
        size: String? = null,
    ) {
        unityAdsManager.showRewardedAd(activity) {
            startDownload(post, version, downloadUrl, size)
        }
    }

    fun startDownload(
        post: AppPost,
        version: String,
        downloadUrl: String,
        size: String? = null,
    ) {
        // A size passed in by the caller takes priority, and post.size is used only when size is
        // null.
        downloadUseCase.startDownload(
            postId = post.id,
            slug = post.slug,
            appName = post.displayName,
            packageName = post.packageName,
            version = version,
            size = size ?: post.size,
            thumbnailUrl = post.thumbnailUrl,
            downloadUrl = downloadUrl,
        )
    }

    fun cancelDownload(postId: Int) {
        downloadUseCase.cancelDownload(postId)
    }

    /**
     * Runs at once rather than in a coroutine. Success needs no action here; a permission case
     * hands the settings intent to the caller to launch, and an error passes its message to the
     * caller.
     */
    fun installApk(
        filePath: String?,
        packageName: String?,
        onPermissionRequired: (Intent) -> Unit,
        onError: (String) -> Unit,
    ) {
        when (val result = downloadUseCase.validateAndInstallApk(filePath, packageName)) {
            is InstallResult.Success -> {}
            is InstallResult.PermissionRequired -> onPermissionRequired(result.settingsIntent)
            is InstallResult.Error -> onError(result.message)
        }
    }

    /**
     * The nullable package name is passed unchanged, so handling null is up to the checker.
     */
    fun isAppInstalled(packageName: String?): Boolean {
        return packageInstallChecker.isPackageInstalled(packageName)
    }

    /**
     * Resets only the message; the post, related posts and other fields stay as they are.
     */
    fun clearError() {
        _uiState.update { it.copy(error = null) }
    }
}
