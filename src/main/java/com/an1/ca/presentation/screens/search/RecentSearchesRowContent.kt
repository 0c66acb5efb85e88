/*
 * Builds a lazy row with one history chip per recent search, and tapping a chip runs that query at
 * once.
 */
package com.an1.ca.presentation.screens.search

import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State

internal class RecentSearchesRowContent(
    private val uiState: State<SearchViewModel.SearchUiState>,
    private val viewModel: SearchViewModel
) : (androidx.compose.foundation.lazy.LazyListScope) -> Unit {
    override fun invoke(lazyRow: androidx.compose.foundation.lazy.LazyListScope) {
        // The list is read each time the row is built, so it shows the current searches, and an
        // empty list adds no chips.
        val recentSearches = uiState.value.recentSearches
        lazyRow.items(recentSearches) { search ->
            SearchHistoryChip(
                query = search,
                onClick = {
                    viewModel.searchImmediately(search)
                }
            )
        }
    }
}
