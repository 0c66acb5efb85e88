/*
 * Renders one favorites-list card for the post at a given index: a cropped thumbnail, the name, a
 * "version • size" line, an optional mod chip and a heart button. Missing or empty post fields
 * fall back to defaults before anything is drawn. Tapping the card uses the handler from
 * NavigateToDetails, and the heart button uses the one from ToggleFavorite; both are built from
 * the post.
 */
package com.an1.ca.presentation.screens.favorites

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.an1.ca.R
import com.an1.ca.domain.model.AppPost
import com.an1.ca.presentation.components.ModFeatureChip
import com.an1.ca.presentation.theme.AN1Colors

@Composable
internal fun LazyItemScope.FavoritesPostItem(
  items: List<AppPost>,
  index: Int,
  navController: NavController,
  viewModel: FavoritesViewModel
) {
    // Index must be inside items, or the list lookup throws.
    val post = items[index]
    val displayName: String = post.displayName
    val postVersion = post.version
    // Null or empty versions both become "1.0", because ifEmpty turns "" into null and the elvis
    // operator then applies; "2.3" stays "2.3".
    val version = if (postVersion != null) postVersion.ifEmpty { null } ?: "1.0" else "1.0"
    val mods = post.mods
    // When mods is null or empty, post.modInfo is used instead, and that may itself be null.
    val modInfo = if (mods != null) mods.ifEmpty { null } ?: post.modInfo else post.modInfo
    // Only a null thumbnailUrl falls back to poster; an empty thumbnailUrl is still passed to the
    // image loader.
    val imageUrl = post.thumbnailUrl ?: post.poster
    // Clipping comes before background so the fill follows the rounded corners, and padding comes
    // after clickable so the padded edge also responds to taps.
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(18.dp))
        .background(Color(0xFF131322))
        .border(1.dp, AN1Colors.cardGlassBorder, RoundedCornerShape(18.dp))
        .clickable(onClick = NavigateToDetails(navController, post))
        .padding(12.dp)
    ) {
      Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
      ) {
        AsyncImage(
          model = imageUrl,
          contentDescription = displayName,
          modifier = Modifier
            .size(62.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(AN1Colors.darkSurfaceElevated)
            .border(1.dp, Color(0xFF2A2A40), RoundedCornerShape(15.dp)),
          contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.width(12.dp))
        // Weight 1f gives the text column all width left after the image, spacers and button, so
        // the heart stays at the row's end and long names ellipsize.
        Column(
          modifier = Modifier.weight(1f),
          verticalArrangement = Arrangement.spacedBy(3.dp),
          horizontalAlignment = Alignment.Start
        ) {
          Text(
            text = displayName,
            color = AN1Colors.textPrimary,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
          )
          val postSize = post.size
          // Same fallback as version: a null or empty size shows "APK".
          val size = if (postSize != null) postSize.ifEmpty { null } ?: "APK" else "APK"
          // For example, with no version or size this reads "v1.0 • APK".
          Text(
            text = "v$version • $size",
            color = AN1Colors.textSecondary,
            fontSize = 12.sp
          )
          // The chip is left out entirely when there is no non-empty mod text, so the column has
          // no empty gap.
          if (modInfo != null && modInfo.isNotEmpty()) {
            ModFeatureChip(
              modInfo,
              modifier = Modifier.padding(top = 2.dp)
            )
          }
        }
        Spacer(modifier = Modifier.width(8.dp))
        // The click handler is built from the view model and this post.
        IconButton(
          onClick = ToggleFavorite(viewModel, post),
          modifier = Modifier
            .size(38.dp)
            .clip(CircleShape)
            .background(Color(0xFF221528))
            .border(1.dp, Color(0xFFFF2A75).copy(alpha = 0.30f), CircleShape),
        ) {
          Icon(Icons.Default.Favorite, stringResource(R.string.remove_from_favorites), tint = Color(0xFFFF2A75), modifier = Modifier.size(18.dp))
        }
      }
    }
}
