/*
 * Draws a post's header image in a full-width 16:9 box, cropped to fill it, with a dark gradient
 * box stacked on top. The image is the first screenshot if there is one, else the poster, else the
 * thumbnail URL. The composable is an extension on LazyItemScope, so it can only be called from
 * inside a lazy list item.
 */
package com.an1.ca.presentation.screens.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import com.an1.ca.domain.model.AppPost
import com.an1.ca.presentation.theme.AN1Colors

internal class PostScreenshotItem(private val post: AppPost) {
    @Composable
    fun LazyItemScope.PostScreenshot() {
        // On a screen 360 units wide, aspectRatio(16/9) makes the box about 202 units tall.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16 / 9f),
            contentAlignment = Alignment.TopStart
        ) {
            // If the screenshot list is null or empty, the chain falls to the poster and then the
            // thumbnail, and if all three are null, AsyncImage gets a null model.
            val screenshotToShow = post.screenshots?.firstOrNull() ?: post.poster ?: post.thumbnailUrl
            AsyncImage(
                model = screenshotToShow,
                contentDescription = post.displayName,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )

            // Gradient overlay over the image
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AN1Colors.darkOverlayGradient)
            )
        }
    }
}
