/*
 * Drives a post search screen by turning typed text into searches, paging further results onto the
 * list, and keeping recent searches and popular suggestions in one UI state. Text goes into
 * _searchQuery, and a debounced collector sends it to performSearch or clearResults. performSearch
 * cancels running jobs, fetches page 1 and sets currentPage to 2 when posts came back, so that
 * loadMore asks for page 2 onward. The jobs, currentPage and isLoadingMore are shared by
 * performSearch, loadMore, clearResults and clearSearch, and each reset puts them back to page 1
 * and not loading. A query is saved to recent searches only after its first page returned posts.
 */
package com.an1.ca.presentation.screens.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.an1.ca.core.common.AppConfig
import com.an1.ca.domain.model.AppPost
import com.an1.ca.domain.repository.Result
import com.an1.ca.domain.usecase.AddRecentSearchUseCase
import com.an1.ca.domain.usecase.ClearRecentSearchesUseCase
import com.an1.ca.domain.usecase.GetPopularPostsUseCase
import com.an1.ca.domain.usecase.GetRecentSearchesUseCase
import com.an1.ca.domain.usecase.RemoveRecentSearchUseCase
import com.an1.ca.domain.usecase.SearchPostsUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update

/**
 * The FlowPreview opt-in is required by the debounce operator used in init.
 */
@HiltViewModel
@OptIn(kotlinx.coroutines.FlowPreview::class)
class SearchViewModel @Inject constructor(
    private val searchPostsUseCase: SearchPostsUseCase,
    private val getRecentSearchesUseCase: GetRecentSearchesUseCase,
    private val addRecentSearchUseCase: AddRecentSearchUseCase,
    private val removeRecentSearchUseCase: RemoveRecentSearchUseCase,
    private val clearRecentSearchesUseCase: ClearRecentSearchesUseCase,
    private val getPopularPostsUseCase: GetPopularPostsUseCase
) : ViewModel() {

    /**
     * Every change goes through update with copy, so fields set by other coroutines are carried
     * over.
     */
    private val _uiState = MutableStateFlow(SearchUiState())
    val uiState: StateFlow<SearchUiState> = _uiState.asStateFlow()

    /**
     * Holds the raw untrimmed text and feeds the debounce pipeline.
     */
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private var searchJob: Job? = null
    private var loadMoreJob: Job? = null
    /**
     * Holds the page that loadMore asks for next. It is 1 after a reset and 2 after a first page
     * that had posts.
     */
    private var currentPage = 1
    /**
     * Stops a second loadMore from starting while a page request is already running.
     */
    private var isLoadingMore = false
    private val perPage = AppConfig.POSTS_PER_PAGE
    private var debounceJob: Job? = null

    init {
        loadRecentSearches()
        loadPopularSuggestions()

        // Only text left unchanged for 250 ms is searched. If "ko" and then "kot" arrive within
        // that time, only "kot" is emitted. distinctUntilChanged compares the untrimmed text, so
        // "kot " counts as new and searches "kot" again. Trimmed text shorter than 2 characters
        // clears the results.
        debounceJob = viewModelScope.launch {
            _searchQuery
                .debounce(250L)
                .distinctUntilChanged()
                .collect { query ->
                    val trimmed = query.trim()
                    if (trimmed.length >= 2) {
                        performSearch(trimmed)
                    } else {
                        clearResults()
                    }
                }
        }
    }

    fun loadRecentSearches() {
        viewModelScope.launch {
            val result = getRecentSearchesUseCase(GetRecentSearchesUseCase.Params(AppConfig.MAX_RECENT_SEARCHES))
            // A failed load shows an empty recent list.
            _uiState.update { it.copy(recentSearches = result.getOrNull() ?: emptyList()) }
        }
    }

    fun loadPopularSuggestions() {
        viewModelScope.launch {
            val result = getPopularPostsUseCase(Unit)
            // On failure the earlier suggestions stay as they were.
            if (result is Result.Success) {
                _uiState.update { it.copy(popularSuggestions = result.data) }
            }
        }
    }

    fun onQueryChanged(newQuery: String) {
        _searchQuery.value = newQuery
        // Clears at once instead of waiting 250 ms for the debounce to do it.
        if (newQuery.trim().length < 2) {
            clearResults()
        }
    }

    fun searchImmediately(query: String) {
        _searchQuery.value = query
        // Skips the debounce and the two-character minimum. Only blank text is rejected, inside
        // performSearch.
        performSearch(query)
    }

    fun clearSearch() {
        searchJob?.cancel()
        loadMoreJob?.cancel()
        currentPage = 1
        isLoadingMore = false
        // Unlike clearResults, this also empties the query text, so the debounce sees an empty
        // string.
        _searchQuery.value = ""
        _uiState.update {
            it.copy(
                isLoading = false,
                isLoadingMore = false,
                query = "",
                posts = emptyList(),
                hasMorePosts = true,
                error = null
            )
        }
    }

    /**
     * Query, posts and error are reset before the request, so a previous query's results never
     * show while a new one loads.
     */
    internal fun performSearch(query: String) {
        val trimmed = query.trim()
        if (trimmed.isBlank()) return
        // Cancelling the previous search and any page still loading keeps a slower, older response
        // from landing in the results of a newer query.
        searchJob?.cancel()
        loadMoreJob?.cancel()
        currentPage = 1
        isLoadingMore = false

        searchJob = viewModelScope.launch {
            _uiState.update {
                it.copy(
                    isLoading = true,
                    isLoadingMore = false,
                    query = trimmed,
                    posts = emptyList(),
                    hasMorePosts = true,
                    error = null
                )
            }

            val result = searchPostsUseCase(
                SearchPostsUseCase.Params(
                    query = trimmed,
                    page = 1,
                    perPage = perPage
                )
            )

            val searchResult = result.getOrNull()

            // hasMorePosts is true only when the returned page is below totalPages. For example,
            // page 1 of 3 gives true. A failed call leaves searchResult null, which gives no
            // posts, 0 items, hasMorePosts false and the error message.
            _uiState.update {
                it.copy(
                    isLoading = false,
                    posts = searchResult?.posts ?: emptyList(),
                    totalItems = searchResult?.totalItems ?: 0,
                    currentPage = 1,
                    hasMorePosts = searchResult != null &&
                            searchResult.currentPage < searchResult.totalPages,
                    error = (result as? Result.Error)?.message
                )
            }

            // isNullOrEmpty is true for a null result, so a failed search neither advances the
            // page nor saves the query.
            if (!searchResult?.posts.isNullOrEmpty()) {
                // Only advance currentPage if results existed; otherwise keep page 1
                currentPage = 2
                addRecentSearchUseCase(AddRecentSearchUseCase.Params(trimmed))
                loadRecentSearches()
            }
        }
    }

    fun loadMore() {
        // Pages follow uiState.query, the query whose results are shown; text typed since then is
        // searched from page 1 once the debounce fires.
        val query = _uiState.value.query
        // Does nothing while a page is loading, when no query has been searched, or when the last
        // page was reached.
        if (isLoadingMore || query.isBlank() || !_uiState.value.hasMorePosts) return

        loadMoreJob = viewModelScope.launch {
            isLoadingMore = true
            _uiState.update { it.copy(isLoadingMore = true) }

            val result = searchPostsUseCase(
                SearchPostsUseCase.Params(
                    query = query,
                    page = currentPage,
                    perPage = perPage
                )
            )

            val searchResult = result.getOrNull()
            val newPosts = searchResult?.posts ?: emptyList()
            val newHasMore = searchResult != null &&
                    searchResult.currentPage < searchResult.totalPages

            _uiState.update { currentState ->
                    val combined = (currentState.posts + newPosts).distinctBy { it.id }
                    currentState.copy(
                        isLoadingMore = false,
                        posts = combined,
                        currentPage = currentPage,
                        hasMorePosts = newHasMore,
                        error = (result as? Result.Error)?.message
                    )
                }

            // Move to the next page when posts arrived; otherwise the same page is asked for again
            if (!searchResult?.posts.isNullOrEmpty()) {
                currentPage++
            }

            isLoadingMore = false
        }
    }

    fun clearResults() {
        // Keeps the typed text, which differs from clearSearch. The field guards are reset so that
        // a later search starts at page 1.
        searchJob?.cancel()
        loadMoreJob?.cancel()
        currentPage = 1
        isLoadingMore = false
        _uiState.update {
            it.copy(
                isLoading = false,
                isLoadingMore = false,
                query = "",
                posts = emptyList(),
                hasMorePosts = true,
                error = null
            )
        }
    }

    fun removeRecentSearch(query: String) {
        viewModelScope.launch {
            // Recent searches are reloaded after the removal, so the list shows what was stored.
            removeRecentSearchUseCase(RemoveRecentSearchUseCase.Params(query))
            loadRecentSearches()
        }
    }

    fun clearAllRecentSearches() {
        viewModelScope.launch {
            clearRecentSearchesUseCase(Unit)
            loadRecentSearches()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the search and the debounce collector when the ViewModel is destroyed.
        searchJob?.cancel()
        debounceJob?.cancel()
    }

    /**
     * An immutable snapshot of the screen. Its currentPage is the page last shown, while the
     * ViewModel's own currentPage field is the page to fetch next.
     */
    data class SearchUiState(
        val isLoading: Boolean = false,
        val isLoadingMore: Boolean = false,
        val query: String = "",
        val posts: List<AppPost> = emptyList(),
        val recentSearches: List<String> = emptyList(),
        val popularSuggestions: List<AppPost> = emptyList(),
        val totalItems: Int = 0,
        val currentPage: Int = 1,
        val hasMorePosts: Boolean = true,
        val error: String? = null
    )
}
