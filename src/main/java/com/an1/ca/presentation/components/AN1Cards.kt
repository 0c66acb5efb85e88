package com.an1.ca.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.an1.ca.domain.model.AppPost
import com.an1.ca.domain.model.Category
import com.an1.ca.presentation.theme.AN1Colors
import com.an1.ca.presentation.theme.AN1TypographyTokens

@Composable
fun AN1CategoryCard(
    category: Category,
    imageUrl: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Card(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = AN1Colors.darkSurfaceElevated)
    ) {
        AsyncImage(
            model = imageUrl,
            contentDescription = category.name,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f).background(AN1Colors.darkSurfaceVariant)
        )
        Column(modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp)) {
            Text(
                category.name,
                style = AN1TypographyTokens.AppName,
                color = AN1Colors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(category.displayCount, style = AN1TypographyTokens.Metadata, color = AN1Colors.textSecondary)
        }
    }
}

/** One line of a ranking: the rank, the app's icon, its name and developer. */
@Composable
fun AN1RankingRow(rank: Int, post: AppPost, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            "$rank",
            style = AN1TypographyTokens.SectionTitle,
            color = if (rank <= 3) AN1Colors.electricGreen else AN1Colors.textTertiary,
            modifier = Modifier.width(32.dp)
        )
        AsyncImage(
            model = post.thumbnailUrl ?: post.poster,
            contentDescription = post.displayName,
            contentScale = ContentScale.Crop,
            modifier = Modifier.size(52.dp).clip(RoundedCornerShape(12.dp)).background(AN1Colors.darkSurfaceVariant)
        )
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                post.displayName,
                style = AN1TypographyTokens.AppName,
                color = AN1Colors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            post.developer?.let {
                Text(it, style = AN1TypographyTokens.Metadata, color = AN1Colors.textSecondary, maxLines = 1)
            }
        }
    }
}
