/*
 * Gathers the search screen's fixed composable lambdas in one object, so callers reach them all
 * through a single name. Each field just points at the INSTANCE of its own holder object.
 */
package com.an1.ca.presentation.screens.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Cached composable lambdas used by the search screen.
 */
object ComposableSingletonsSearchScreen {
    internal val clearHistoryIcon: @Composable () -> Unit =
        ClearHistoryIcon.INSTANCE
    internal val topTrendingHeader: @Composable LazyItemScope.() -> Unit =
        TopTrendingHeader.INSTANCE
    /**
     * The Int parameter is the lazy item index, which the skeleton row ignores.
     */
    internal val skeletonResultRow: @Composable LazyItemScope.(Int) -> Unit =
        SkeletonResultRow.INSTANCE
    internal val noResultsItem: @Composable LazyItemScope.() -> Unit =
        NoResultsItem.INSTANCE
}
