package com.an1.ca.presentation.screens.details

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.an1.ca.presentation.theme.AN1Colors

/** One screenshot of the row: 200dp high, as wide as its ratio (portrait until it is known). */
@Composable
internal fun LazyItemScope.ScreenshotCarouselItem(
    screenshotUrl: String,
    index: Int,
    aspectRatio: Float?,
    onAspectRatioCalculated: (Float) -> Unit,
    onClick: () -> Unit
) {
    AsyncImage(
        model = screenshotUrl,
        contentDescription = "Screenshot ${index + 1}",
        contentScale = ContentScale.Crop,
        onSuccess = { state ->
            val d = state.result.drawable
            if (aspectRatio == null && d.intrinsicHeight > 0) {
                onAspectRatioCalculated(d.intrinsicWidth.toFloat() / d.intrinsicHeight)
            }
        },
        modifier = Modifier
            .padding(end = 10.dp)
            .height(200.dp)
            .width(200.dp * (aspectRatio ?: (9f / 16f)))
            .clip(RoundedCornerShape(12.dp))
            .background(AN1Colors.darkSurfaceVariant)
            .clickable(onClick = onClick)
    )
}
