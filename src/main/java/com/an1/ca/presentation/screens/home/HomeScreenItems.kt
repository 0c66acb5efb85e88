/*
 * Defines two lazy-list item builders for the home feed, both extensions on LazyItemScope so they
 * can only be called inside a lazy list's item content. Each builds a NavigateToDetails action
 * from the NavController and the tapped post. The carousel creates and invokes that action inside
 * its click lambda, while the row hands the action object itself to clickable. The row takes the
 * whole list and an index rather than a single post.
 */
package com.an1.ca.presentation.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.an1.ca.domain.model.AppPost
import com.an1.ca.presentation.components.AN1FeaturedSpotlightCarousel
import com.an1.ca.presentation.components.ModFeatureChip
import com.an1.ca.presentation.screens.categories.NavigateToDetails
import com.an1.ca.presentation.theme.AN1Colors
import com.an1.ca.presentation.theme.AN1TypographyTokens

/** The spotlight carousel at the top of the home feed; a card opens the post's details. */
@Composable
internal fun LazyItemScope.featuredSpotlightCarousel(posts: List<AppPost>, navController: NavController) {
    // NavigateToDetails(...) builds the action and the trailing () invokes it at once, so each
    // click makes a fresh action for the post that was clicked.
    AN1FeaturedSpotlightCarousel(posts = posts, onPostClick = { post -> NavigateToDetails(navController, post)() })
}

/** One row of a post list: icon, name, version and size, mod chip; a tap opens its details. */
@Composable
internal fun LazyItemScope.homeScreenPostItem(posts: List<AppPost>, index: Int, navController: NavController) {
    // index must lie within posts, or this throws IndexOutOfBoundsException.
    val post = posts[index]
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = NavigateToDetails(navController, post))
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Falls back to poster when thumbnailUrl is null. clip comes before background, so the
        // elevated fill behind a loading or missing image keeps the 12 dp rounded corners.
        AsyncImage(
            model = post.thumbnailUrl ?: post.poster,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .size(56.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(AN1Colors.darkSurfaceElevated)
        )
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) gives the texts the width left after the icon and spacer, so a long name
        // ellipsizes instead of squeezing the icon.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = post.displayName,
                style = AN1TypographyTokens.AppName,
                color = AN1Colors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // Null parts are dropped before joining. For example, version "2.1", size null and
            // developer "X" give "v2.1 • X"; if all three are null the line is empty.
            Text(
                text = listOfNotNull(post.version?.let { "v$it" }, post.size, post.developer).joinToString(" • "),
                style = AN1TypographyTokens.Metadata,
                color = AN1Colors.textSecondary,
                maxLines = 1
            )
            // The chip appears only when mods is neither null nor blank, so a value made only of
            // spaces shows nothing.
            post.mods?.takeIf { it.isNotBlank() }?.let { ModFeatureChip(it, modifier = Modifier.padding(top = 4.dp)) }
        }
    }
}
