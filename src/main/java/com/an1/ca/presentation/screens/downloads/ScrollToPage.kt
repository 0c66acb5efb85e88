package com.an1.ca.presentation.screens.downloads

import androidx.compose.foundation.pager.PagerState

/**
 * Scrolls the pager to the given page by its index.
 */
internal suspend fun scrollToPage(pagerState: PagerState, index: Int) { pagerState.animateScrollToPage(index) }
