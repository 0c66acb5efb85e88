package com.an1.ca.presentation.screens.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Cached composable lambdas used by the search screen.
 */
object ComposableSingletonsSearchScreen {
    /**
     * Each property re-exposes one holder's INSTANCE, so all reads share one lambda; declared
     * types must match the holder's exactly.
     */
    internal val lambda_1: @Composable () -> Unit =
        ComposableSingletonsSearchScreen1.INSTANCE
    internal val lambda_2: @Composable LazyItemScope.() -> Unit =
        ComposableSingletonsSearchScreen2.INSTANCE
    internal val lambda_3: @Composable LazyItemScope.(Int) -> Unit =
        ComposableSingletonsSearchScreen3.INSTANCE
    internal val lambda_4: @Composable LazyItemScope.() -> Unit =
        ComposableSingletonsSearchScreen4.INSTANCE
}
