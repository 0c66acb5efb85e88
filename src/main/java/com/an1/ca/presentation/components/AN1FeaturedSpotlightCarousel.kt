package com.an1.ca.presentation.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.an1.ca.domain.model.AppPost
import com.an1.ca.presentation.theme.AN1Colors
import com.an1.ca.presentation.theme.AN1TypographyTokens

/** A horizontal row of wide featured cards, each about 85% of the screen width. */
@Composable
fun AN1FeaturedSpotlightCarousel(
    posts: List<AppPost>,
    onPostClick: (AppPost) -> Unit,
    modifier: Modifier = Modifier
) {
    val cardWidth = (LocalConfiguration.current.screenWidthDp * 0.85f).dp
    LazyRow(
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        items(
            count = posts.size,
            key = { posts[it].id },
            itemContent = featuredCarouselItemContent(posts, cardWidth, onPostClick)
        )
    }
}

/** A wide card: the post's poster (or icon) with its name and mod line over a dark fade. */
@Composable
fun AN1FeaturedCard(post: AppPost, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    val pressScale = animateFloatAsState(if (pressed) 0.96f else 1f, label = "pressScale")
    Card(
        onClick = onClick,
        modifier = modifier.height(180.dp).graphicsLayer(AN1FeaturedSpotlightCarouselPressScale(pressScale)),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = AN1Colors.darkSurfaceElevated),
        interactionSource = interactionSource
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            AsyncImage(
                model = post.poster ?: post.thumbnailUrl,
                contentDescription = post.displayName,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize()
            )
            Box(modifier = Modifier.matchParentSize().background(AN1Colors.darkOverlayGradient))
            Column(modifier = Modifier.align(Alignment.BottomStart).padding(14.dp)) {
                Text(
                    post.displayName,
                    style = AN1TypographyTokens.SectionTitle,
                    color = AN1Colors.textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                post.mods?.takeIf { it.isNotBlank() }?.let {
                    Text(
                        it,
                        style = AN1TypographyTokens.ModInfo,
                        color = AN1Colors.electricGreen,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}
