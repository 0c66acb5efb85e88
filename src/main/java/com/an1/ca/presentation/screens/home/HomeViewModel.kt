/*
 * Keeps the home screen's state in one StateFlow and fills it through three full loads that all
 * call getHomeDataUseCase: the initial load started in init, pull-to-refresh and a silent
 * background refresh. loadMorePosts then appends further pages from getHomePostsUseCase. Every
 * write copies the current HomeUiState inside update, so fields a path does not set keep their
 * values. The paths share currentPage and isLoadingMore: refresh resets the counter before
 * fetching, the initial and silent loads reset it after success, and paging raises it before each
 * request.
 */
package com.an1.ca.presentation.screens.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.an1.ca.core.common.AppConfig
import com.an1.ca.domain.model.AppPost
import com.an1.ca.domain.model.Category
import com.an1.ca.domain.repository.Result
import com.an1.ca.domain.usecase.GetHomeDataUseCase
import com.an1.ca.domain.usecase.GetHomePostsUseCase
import com.an1.ca.domain.usecase.GetPostsByCategoryUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val getHomeDataUseCase: GetHomeDataUseCase,
    private val getHomePostsUseCase: GetHomePostsUseCase,
    private val getPostsByCategoryUseCase: GetPostsByCategoryUseCase
) : ViewModel() {

    // Lock for preventing concurrent loadMorePosts calls
    private var isLoadingMore = false

    /**
     * Immutable snapshot the screen reads; isLoading, isRefreshing and isLoadingMore each belong
     * to one path, and error is set only by a failed initial load or refresh.
     */
    data class HomeUiState(
        val isLoading: Boolean = false,
        val isRefreshing: Boolean = false,
        val isLoadingMore: Boolean = false,
        val homePosts: List<AppPost> = emptyList(),
        val featuredPosts: List<AppPost> = emptyList(),
        val popularPosts: List<AppPost> = emptyList(),
        val recentPosts: List<AppPost> = emptyList(),
        val categories: List<Category> = emptyList(),
        val categoryPosts: Map<Int, List<AppPost>> = emptyMap(),
        val hasMorePosts: Boolean = true, // Track if more posts are available
        val error: String? = null
    )

    /**
     * The private mutable source; uiState exposes it as a StateFlow so only this class writes the
     * state.
     */
    private val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState
    /**
     * The last page held in homePosts; page 1 comes from the home bundle, so the first
     * loadMorePosts asks for page 2.
     */
    private var currentPage = 1
    private val perPage = AppConfig.POSTS_PER_PAGE
    /**
     * With this limit, a refresh returning 20 posts leaves hasMorePosts true, while 200 or more
     * turns paging off.
     */
    private val maxPostCount = 200 // Post count limit checked on refresh

    init {
        // Loading starts as soon as the view model is built, so the first state the screen
        // collects may already show isLoading.
        loadInitialData()
    }

    private fun loadInitialData() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            // The use case takes Unit and returns one bundle holding every home section, so all
            // lists are replaced together.
            when (val result = getHomeDataUseCase(Unit)) {
                is Result.Success -> {
                    val bundle = result.data
                    // Use latest posts, fallback to featured
                    val homePosts = if (bundle.latest.isNotEmpty()) bundle.latest else bundle.featured

                    // Paging is allowed only when the first page has posts; if both latest and
                    // featured are empty, hasMorePosts is false and loadMorePosts returns at once.
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            homePosts = homePosts,
                            featuredPosts = bundle.featured,
                            popularPosts = bundle.popular,
                            recentPosts = bundle.recentUpdates,
                            categories = bundle.categories,
                            hasMorePosts = homePosts.isNotEmpty(),
                            error = null
                        )
                    }
                    // The counter resets after the lists are replaced, so the next page requested
                    // is 2.
                    currentPage = 1

                }

                else -> {
                    // Any non-Success result lands here; a Result.Error supplies its own message,
                    // anything else gets the fixed prompt, and the home lists are cleared so only
                    // the error is shown.
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            homePosts = emptyList(),
                            featuredPosts = emptyList(),
                            popularPosts = emptyList(),
                            recentPosts = emptyList(),
                            categories = emptyList(),
                            error = (result as? Result.Error)?.message
                                ?: "Check your internet connection and try again"
                        )
                    }
                }
            }
        }
    }

    /**
     * Appends the next page to homePosts, and returns without work while a page load is running or
     * after a page came back empty.
     */
    fun loadMorePosts() {
        // Prevent concurrent page loads
        if (isLoadingMore || _uiState.value.isLoadingMore || !_uiState.value.hasMorePosts) return

        viewModelScope.launch {
            isLoadingMore = true
            _uiState.update { it.copy(isLoadingMore = true) }

            // The counter rises before the request, so it holds the number of the page being
            // fetched.
            currentPage++
            val params = GetHomePostsUseCase.Params(page = currentPage, perPage = perPage)
            val result = getHomePostsUseCase(params)
            // When getOrNull gives null, the page counts as empty: nothing is added and
            // hasMorePosts turns false.
            val morePosts = result.getOrNull() ?: emptyList()

            _uiState.update {
                // The merge runs inside update on the latest state, and distinctBy keeps the first
                // post per id, so shown posts keep their place; 20 old posts plus a page of 20
                // with 3 repeats gives 37.
                val mergedLatest = (it.homePosts + morePosts)
                    .distinctBy { p -> p.id }

                it.copy(
                    isLoadingMore = false,
                    homePosts = mergedLatest,
                    hasMorePosts = morePosts.isNotEmpty(),
                    error = null
                )
            }

            isLoadingMore = false
        }
    }

    /**
     * Reloads the whole bundle for pull-to-refresh, using isRefreshing instead of isLoading so the
     * screen can tell the two apart.
     */
    fun refresh() {
        viewModelScope.launch {
            _uiState.update { it.copy(isRefreshing = true) }
            // Reset before the fetch, so the counter reads 1 even when the fetch fails.
            currentPage = 1

            when (val result = getHomeDataUseCase(Unit)) {
                is Result.Success -> {
                    val bundle = result.data
                    // Use latest posts, fallback to featured
                    val homePosts = if (bundle.latest.isNotEmpty()) bundle.latest else bundle.featured

                    // Pull-to-refresh starts again at page 1; more are available while under the limit.
                    _uiState.update {
                        it.copy(
                            isRefreshing = false,
                            homePosts = homePosts,
                            featuredPosts = bundle.featured,
                            popularPosts = bundle.popular,
                            recentPosts = bundle.recentUpdates,
                            categories = bundle.categories,
                            hasMorePosts = homePosts.size < maxPostCount, // Enable if under limit
                            error = null
                        )
                    }
                }

                else -> {
                    _uiState.update {
                        it.copy(
                            isRefreshing = false,
                            homePosts = emptyList(),
                            featuredPosts = emptyList(),
                            popularPosts = emptyList(),
                            recentPosts = emptyList(),
                            categories = emptyList(),
                            error = (result as? Result.Error)?.message ?: "Check your internet connection and try again"
                        )
                    }
                }
            }
        }
    }

    /**
     * Sets isLoading and clears the error and posts at once, before loadInitialData launches, so
     * the screen leaves the error view without waiting for the coroutine.
     */
    fun retry() {
        _uiState.update {
            it.copy(
                isLoading = true,
                homePosts = emptyList(),
                error = null
            )
        }
        // loadInitialData sets the same flags again, then replaces every list with the new result.
        loadInitialData()
    }

    /**
     * Silent background refresh - fetches new posts without showing loading indicators
     */
    fun silentRefresh() {
        // Don't refresh if already loading or if we're being refreshed manually
        if (_uiState.value.isLoading || _uiState.value.isRefreshing) return

        // No loading flag is set here, so the screen shows no indicator while this fetch runs.
        viewModelScope.launch {
            when (val result = getHomeDataUseCase(Unit)) {
                is Result.Success -> {
                    val bundle = result.data
                    // Same fallback as the other loads: featured posts stand in when latest is
                    // empty.
                    val homePosts = if (bundle.latest.isNotEmpty()) bundle.latest else bundle.featured

                    // Silently update the data without changing loading states
                    _uiState.update {
                        it.copy(
                            homePosts = homePosts,
                            featuredPosts = bundle.featured,
                            popularPosts = bundle.popular,
                            recentPosts = bundle.recentUpdates,
                            categories = bundle.categories,
                            hasMorePosts = homePosts.isNotEmpty(),
                            error = null // Clear any previous errors
                        )
                    }
                    // The list is back to its first page, so paging starts again from there.
                    currentPage = 1
                }
                is Result.Error -> {
                    // During silent refresh, we don't update the error state
                }
                else -> {}
            }
        }
    }
}
