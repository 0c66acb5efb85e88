/*
 * Holds the Categories screen state in one StateFlow and drives two loads: the category list and
 * the paged posts of the selected category. selectCategory resets the state and starts a refresh
 * load, loadMorePosts appends the next page when the state allows it, and refresh and retry send
 * categoryId 0 to the category list and any other id to the posts. The private currentPage,
 * isLoadingMore and loadJob fields sit beside the UI state and gate overlapping post loads. All
 * work runs in viewModelScope.
 */
package com.an1.ca.presentation.screens.categories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.an1.ca.core.common.AppConfig
import com.an1.ca.domain.model.AppPost
import com.an1.ca.domain.model.Category
import com.an1.ca.domain.repository.Result
import com.an1.ca.domain.usecase.GetCategoriesUseCase
import com.an1.ca.domain.usecase.GetPostsByCategoryUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for the Categories screen.
 * Manages both category list loading and posts pagination.
 */
@HiltViewModel
class CategoriesViewModel @Inject constructor(
    private val getCategoriesUseCase: GetCategoriesUseCase,
    private val getPostsByCategoryUseCase: GetPostsByCategoryUseCase
) : ViewModel() {

    /**
     * Immutable snapshot for the screen. A currentCategoryId of 0 means no category is selected,
     * and the loaders treat that as the category-list view.
     */
    data class CategoriesUiState(
        val isLoading: Boolean = true,
        val isRefreshing: Boolean = false,
        val isLoadingMore: Boolean = false,
        val categories: List<Category> = emptyList(),
        val posts: List<AppPost> = emptyList(),
        val currentCategoryId: Int = 0,
        val currentPage: Int = 1,
        val totalPages: Int = 1,
        val totalItems: Int = 0,
        val hasMorePosts: Boolean = true,
        val error: String? = null
    )

    private val _uiState = MutableStateFlow(CategoriesUiState())
    val uiState: StateFlow<CategoriesUiState> = _uiState

    /**
     * Next page to request. It is advanced only after a page returns posts, so after page 1 loads
     * with posts it holds 2.
     */
    private var currentPage = 1
    private val perPage = AppConfig.POSTS_PER_PAGE
    private var isLoadingMore = false
    /**
     * Handle to the latest post load, kept so that a refresh can cancel it.
     */
    private var loadJob: Job? = null

    fun loadCategories() {
        viewModelScope.launch {
            // The full-screen spinner is raised only on a first load, before any categories exist
            // and while no category is selected.
            if (_uiState.value.categories.isEmpty() && _uiState.value.currentCategoryId == 0) {
                _uiState.update { it.copy(isLoading = true) }
            }

            val result = getCategoriesUseCase(Unit)

            _uiState.update {
                // On failure the categories already shown are kept instead of being wiped.
                val list = result.getOrNull() ?: it.categories
                // When a category is selected, the loading flags belong to the post load, so this
                // load leaves them untouched.
                val isInitialLoad = it.currentCategoryId == 0
                
                // Loading flags are cleared only when no category is selected.
                val nextIsLoading = if (isInitialLoad) false else it.isLoading
                val nextIsRefreshing = if (isInitialLoad) false else it.isRefreshing
                
                // An empty initial load is reported as an error.
                val nextError = if (isInitialLoad && list.isEmpty() && result is Result.Error) {
                    result.message ?: "Check your internet connection and try again"
                } else if (isInitialLoad && list.isEmpty()) {
                    "Check your internet connection and try again"
                } else {
                    it.error
                }
                
                it.copy(
                    isLoading = nextIsLoading,
                    isRefreshing = nextIsRefreshing,
                    categories = list,
                    error = nextError
                )
            }
        }
    }

    /**
     * Select a category and load its posts.
     */
    fun selectCategory(categoryId: Int) {
        // Resets the private counter right away, so the refresh below requests page 1.
        currentPage = 1
        _uiState.update {
            it.copy(
                currentCategoryId = categoryId,
                posts = emptyList(),
                isLoading = true,
                isRefreshing = false,
                error = null,
                hasMorePosts = true
            )
        }
        loadPostsForCategory(categoryId, isRefresh = true)
    }

    /**
     * Load posts for a specific category with pagination.
     */
    fun loadPostsForCategory(categoryId: Int, isRefresh: Boolean = false) {
        // A refresh always goes ahead and cancels a load still running, so its result cannot land
        // on the new list. Other calls are dropped while one is in flight.
        if (isLoadingMore && !isRefresh) return
        if (isRefresh) {
            // Cancelling before launching keeps an older page from writing into the list of the
            // new category.
            loadJob?.cancel()
            isLoadingMore = false
        }

        loadJob = viewModelScope.launch {
            if (isRefresh) {
                // Reset again inside the coroutine, because refresh can reach here without going
                // through selectCategory.
                currentPage = 1
                _uiState.update {
                    it.copy(
                        isLoading = true,
                        isRefreshing = true,
                        error = null,
                        currentCategoryId = categoryId,
                        posts = emptyList()
                    )
                }
            } else {
                isLoadingMore = true
                _uiState.update { it.copy(isLoadingMore = true, currentCategoryId = categoryId) }
            }

            // currentPage is read when the request is made. Only one load runs at a time, so no
            // other call changes it meanwhile.
            val result = getPostsByCategoryUseCase(
                GetPostsByCategoryUseCase.Params(categoryId, currentPage, perPage)
            )

            _uiState.update { state ->
                val newPosts = result.getOrNull()?.posts ?: emptyList()
                // With no result, totalPages falls back to 1, which stops further paging through
                // hasMore.
                val tPages = result.getOrNull()?.totalPages ?: 1
                // Example with perPage 10: page 1 returns 10 posts and totalPages is 1, which
                // gives true because the page is full. Page 1 returns 4 posts and totalPages is 3,
                // which gives true because 1 < 3. An empty page always gives false.
                val hasMore = newPosts.isNotEmpty() && (newPosts.size >= perPage || currentPage < tPages)

                // Replace the posts on refresh or on the first page,
                // otherwise append them without duplicates.
                val nextPosts = if (isRefresh || currentPage == 1) {
                    newPosts
                } else {
                    (state.posts + newPosts).distinctBy { it.id }
                }

                // A successful but empty result is shown as an empty-category message, not a
                // connection error.
                val errorMsg = when {
                    result is Result.Error -> result.message ?: "Check your internet connection and try again"
                    nextPosts.isEmpty() -> "No apps found in this category"
                    else -> null
                }
                
                // Posts are cleared when the first page fails to load.
                val finalPosts = if (result is Result.Error && (isRefresh || currentPage == 1)) {
                    emptyList()
                } else {
                    nextPosts
                }

                // The stored page is the one just loaded, because the counter is incremented only
                // after this update.
                state.copy(
                    isLoading = false,
                    isRefreshing = false,
                    isLoadingMore = false,
                    posts = finalPosts,
                    currentPage = currentPage,
                    totalPages = tPages,
                    totalItems = result.getOrNull()?.totalItems ?: nextPosts.size,
                    hasMorePosts = hasMore,
                    error = errorMsg
                )
            }

            val list = result.getOrNull()?.posts
            // An empty or failed page leaves the counter unchanged, so the next load asks for the
            // same page again.
            if (list != null && list.isNotEmpty()) {
                currentPage++
            }
            isLoadingMore = false
        }
    }

    fun loadMorePosts(categoryId: Int) {
        // 0 falls back to the selected category. If none is selected, nothing loads.
        val id = if (categoryId == 0) _uiState.value.currentCategoryId else categoryId
        if (id == 0) return
        // Paging waits until any load in progress ends, and it stops once hasMorePosts is false.
        if (!_uiState.value.isLoadingMore && _uiState.value.hasMorePosts && !_uiState.value.isLoading) {
            loadPostsForCategory(id)
        }
    }

    fun refresh(categoryId: Int) {
        if (categoryId == 0) {
            // Clearing the categories means that, with no category selected, an empty result is
            // reported as a connection error.
            _uiState.update { it.copy(isRefreshing = true, categories = emptyList(), error = null) }
            loadCategories()
        } else {
            loadPostsForCategory(categoryId, isRefresh = true)
        }
    }

    fun retry(categoryId: Int) {
        if (categoryId == 0) {
            loadCategories()
        } else {
            // A retry for a category goes through selectCategory, which clears the posts and shows
            // the spinner before the load starts.
            selectCategory(categoryId)
        }
    }
}
