/*
 * Shows the shared infinite-loading footer composable as one item of a lazy list.
 */
package com.an1.ca.presentation.screens.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.an1.ca.presentation.components.AN1InfiniteLoadingFooter

/**
 * The LazyItemScope receiver means this can only be called inside lazy list item content.
 */
@Composable
fun LazyItemScope.SearchScreenFooterItem() {
    AN1InfiniteLoadingFooter()
}
