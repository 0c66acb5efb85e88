package com.an1.ca.presentation.screens.categories

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector

/**
 * Pagination: receives whether the list is near its end. The category to page is
 * [activeCategoryId] if set, else [categoryId] if non-zero, else the UI state's
 * current category. More posts are loaded only when a real category is resolved,
 * more posts exist and nothing is loading yet.
 */
private class PaginationCollector<T>(
    private val categoryId: Int,
    private val viewModel: CategoriesViewModel,
    private val activeCategoryId: MutableIntState,
    private val uiState: State<CategoriesViewModel.CategoriesUiState>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Zero means unset at each level. The active id wins, then the constructor id, then the UI
        // state's current id.
        val catId = if (activeCategoryId.intValue != 0) activeCategoryId.intValue
        else categoryId.takeIf { it != 0 } ?: uiState.value.currentCategoryId
        // Repeated true emissions do nothing while either loading flag is set or no more posts
        // remain.
        if (
            value &&
            catId != 0 &&
            uiState.value.hasMorePosts &&
            !uiState.value.isLoadingMore &&
            !uiState.value.isLoading
        ) {
            viewModel.loadMorePosts(catId)
        }
    }
}
