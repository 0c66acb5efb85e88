/*
 * Draws one ranked search result row for a lazy list and asks the view model for the next page
 * when the row sits near the end of the loaded posts.
 */
package com.an1.ca.presentation.screens.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.navigation.NavController

import com.an1.ca.domain.model.AppPost
import com.an1.ca.presentation.components.AN1RankingRow

class SearchRankingItem(
    private val items: List<AppPost>,
    private val uiState: State<SearchViewModel.SearchUiState>,
    private val viewModel: SearchViewModel,
    private val navController: NavController
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        val post = items[index]
        // Request the next page once the list is scrolled to within 6 items of its end
        if (index >= uiState.value.posts.size - 6 && uiState.value.hasMorePosts && !uiState.value.isLoadingMore) {
            // Keyed on Unit, the effect runs once while this row stays composed. For example, with
            // 20 posts, index 14 triggers it.
            LaunchedEffect(Unit) { viewModel.loadMore() }
        }
        // Rank is one-based, so index 0 shows as 1.
        AN1RankingRow(index + 1, post, { openPost(navController, post) })
    }
}
