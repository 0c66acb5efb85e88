/*
 * Shows the favourites screen from FavoritesViewModel's UI state, which is collected with
 * lifecycle awareness so collection pauses while the screen is not visible. A title sits at the
 * top and the shared bottom navigation at the foot. Between them, a weighted box holds either the
 * empty-state message or a lazy list whose rows are drawn by FavoritesPostItem, which receives the
 * list, the row index, the NavController and the view model. The screen only reads uiState.isEmpty
 * and uiState.favorites; every change to the data goes through the view model.
 */
package com.an1.ca.presentation.screens.favorites

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.an1.ca.R
import com.an1.ca.presentation.components.AN1BottomNavigation
import com.an1.ca.presentation.theme.AN1Colors

/** The favourite apps (a tap opens one, the heart removes it), or the empty state; the bottom navigation below. */
@Composable
fun FavoritesScreen(navController: NavController, viewModel: FavoritesViewModel = hiltViewModel()) {
    // The by delegate reads the State on each access, so the screen recomposes whenever the view
    // model emits a new UI state.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Read once per recomposition, so the item count and the key lambda below index the same list.
    val favorites = uiState.favorites
    Column(modifier = Modifier.fillMaxSize().background(AN1Colors.darkBackground)) {
        Text(
            stringResource(R.string.favorites_title),
            color = AN1Colors.textPrimary,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.statusBarsPadding().padding(horizontal = 16.dp, vertical = 12.dp)
        )
        // weight(1f) gives this box whatever height the title and bottom navigation leave over,
        // which keeps the navigation pinned to the bottom whether the list is empty or long.
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // The branch rests on the view model's isEmpty flag, not on the size of favorites read
            // above.
            if (uiState.isEmpty) {
                Column(
                    modifier = Modifier.align(Alignment.Center).padding(32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The null content description marks the icon as decorative; the two texts
                    // below carry the message for accessibility.
                    Icon(Icons.Outlined.FavoriteBorder, null, tint = AN1Colors.textTertiary, modifier = Modifier.size(56.dp))
                    Spacer(Modifier.height(12.dp))
                    Text(stringResource(R.string.no_favorites), color = AN1Colors.textPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                    Text(
                        stringResource(R.string.tap_heart_to_add),
                        color = AN1Colors.textSecondary,
                        fontSize = 13.sp,
                        textAlign = TextAlign.Center
                    )
                }
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Rows are keyed by a PostIdKey built from each favourite, so after a removal
                    // Compose keeps row state attached to items rather than to positions.
                    // LazyColumn throws on duplicate keys, so each post may appear only once in
                    // favorites.
                    items(favorites.size, key = { PostIdKey(favorites[it]) }) { index ->
                        FavoritesPostItem(favorites, index, navController, viewModel)
                    }
                }
            }
        }
        // Placed outside the weighted box, so the bar stays visible; the "favorites" route string
        // is handed to the shared navigation component.
        AN1BottomNavigation(navController, "favorites")
    }
}
