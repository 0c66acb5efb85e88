/*
 * Draws one pager page: the screenshot at that index, loaded asynchronously by Coil, fitted to the
 * full width with 16 dp padding and centred in a full-size box.
 */
package com.an1.ca.presentation.screens.details

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.an1.ca.domain.model.AppPost

internal class ScreenshotPageContent(
    private val post: AppPost,
) {
    @Composable
    internal operator fun PagerScope.invoke(page: Int) = Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        AsyncImage(
            model = post.screenshots.orEmpty()[page],
            contentDescription = "Screenshot Gallery Page",
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
            contentScale = ContentScale.Fit,
        )
    }

}
