package com.an1.ca.presentation.screens.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.an1.ca.presentation.components.AN1SkeletonAppItem

/**
 * The Int argument is ignored, so every placeholder row is identical.
 */
internal object SkeletonResultRow {
    // Loading placeholder row shown for each skeleton item.
    val INSTANCE: @Composable LazyItemScope.(Int) -> Unit = {
        AN1SkeletonAppItem()
    }
}
