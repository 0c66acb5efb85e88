package com.an1.ca.presentation.components

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.an1.ca.domain.model.AppPost

/**
 * Item content of the featured carousel: one card per post, sized to the card width.
 */
internal fun featuredCarouselItemContent(
    items: List<AppPost>,
    cardWidth: Dp,
    onPostClick: (AppPost) -> Unit
): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    val post = items[index]
    AN1FeaturedCard(
        post = post,
        onClick = { onPostClick(post) },
        modifier = Modifier.width(cardWidth)
    )
}
