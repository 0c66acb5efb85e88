/*
 * Tells whether a lazy list has scrolled to within its last eight items.
 */
package com.an1.ca.presentation.screens.categories

import androidx.compose.foundation.lazy.LazyListState

private fun LazyListState.nearEndOfListCheck(): Boolean {
    val totalItems = layoutInfo.totalItemsCount
    val lastVisibleIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
    // With 20 items this is true once index 12 is visible.
    return totalItems > 0 && lastVisibleIndex >= totalItems - 8
}
