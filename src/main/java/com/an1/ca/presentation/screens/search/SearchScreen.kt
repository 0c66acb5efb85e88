/*
 * Builds the search screen from two SearchViewModel flows. The typed text in searchQuery drives
 * the field and the choice of what to list, while uiState carries results, flags and suggestions.
 * Edits go to onQueryChanged. The clear button, topic chips and history actions are small callable
 * objects built around the view model, and several fixed item lambdas come from
 * ComposableSingletonsSearchScreen. The list picks one of four modes in order: discovery content
 * while the trimmed query is under two characters, skeleton rows while loading, a no-results line,
 * or the ranked results with a footer while more load.
 */
package com.an1.ca.presentation.screens.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.History
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.an1.ca.R
import com.an1.ca.domain.model.AppPost
import com.an1.ca.presentation.components.AN1Chip
import com.an1.ca.presentation.components.AN1RankingRow
import com.an1.ca.presentation.theme.AN1Colors

/** Opens a post's details. */
internal fun openPost(navController: NavController, post: AppPost) {
    // The route is "details/" followed by the post id; for example, id 42 gives "details/42".
    navController.navigate("details/${post.id}")
}

/** A recent search; a tap runs it again. */
@Composable
internal fun SearchHistoryChip(query: String, onClick: () -> Unit) {
    // The history icon has a null content description, so accessibility reads only the chip's
    // label.
    AN1Chip(
        label = query,
        onClick = onClick,
        icon = { Icon(Icons.Default.History, null, tint = AN1Colors.textTertiary, modifier = Modifier.size(13.dp)) }
    )
}

/**
 * The query field; while the query is shorter than two characters the recent searches, trending
 * chips, quick topics and the popular list; otherwise the skeleton rows while loading, then the
 * ranked results paged by loadMore, or the no-results text.
 */
@Composable
fun SearchScreen(navController: NavController, viewModel: SearchViewModel = hiltViewModel()) {
    // Kept as a State rather than delegated, because RecentSearchesRowContent and
    // SearchRankingItem receive the State object itself; state below is this composition's
    // snapshot of it.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    // The text field and the two-character test read this flow, while the no-results test below
    // reads state.query from the UI state instead.
    val query by viewModel.searchQuery.collectAsStateWithLifecycle()
    val state = uiState.value

    Column(modifier = Modifier.fillMaxSize().background(AN1Colors.darkBackground).statusBarsPadding()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Back only pops the back stack; the query is left as it is.
            IconButton(onClick = { navController.popBackStack() }) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back_button), tint = AN1Colors.textPrimary)
            }
            // This is a controlled field: it shows only what searchQuery emits back, so the view
            // model must publish each edit or typing appears to do nothing.
            TextField(
                value = query,
                onValueChange = viewModel::onQueryChanged,
                placeholder = { Text(stringResource(R.string.search_placeholder), color = AN1Colors.textTertiary) },
                singleLine = true,
                shape = RoundedCornerShape(24.dp),
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = AN1Colors.darkSurfaceVariant,
                    unfocusedContainerColor = AN1Colors.darkSurfaceVariant,
                    focusedTextColor = AN1Colors.textPrimary,
                    unfocusedTextColor = AN1Colors.textPrimary,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                ),
                trailingIcon = if (query.isNotEmpty()) {
                    {
                        // The clear button exists only while the query is non-empty; passing null
                        // removes the trailing slot altogether.
                        IconButton(onClick = ClearSearchAction(viewModel)) {
                            Icon(Icons.Default.Close, stringResource(R.string.clear_button), tint = AN1Colors.textSecondary)
                        }
                    }
                } else null,
                modifier = Modifier.weight(1f)
            )
        }

        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
        ) {
            // Length is measured after trimming. For example, " a " stays in discovery mode, while
            // " ab" (trimmed length 2) leaves it.
            if (query.trim().length < 2) {
                if (state.recentSearches.isNotEmpty()) {
                    // The header row and the horizontal history row share one lazy item, so they
                    // scroll as a single entry.
                    item {
                        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                stringResource(R.string.recent_searches),
                                color = AN1Colors.textPrimary,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier.weight(1f)
                            )
                            // The icon content is a fixed lambda held in
                            // ComposableSingletonsSearchScreen.
                            IconButton(onClick = ClearAllRecentSearchesAction(viewModel), content = ComposableSingletonsSearchScreen.clearHistoryIcon)
                        }
                        LazyRow(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            content = RecentSearchesRowContent(uiState, viewModel)
                        )
                    }
                }
                // trendingSection adds its own items to this list, between the history and the
                // quick topics.
                trendingSection(viewModel)
                item {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // The topic labels are literal strings, not string resources, so they are
                        // not localised; each chip gets its own action object bound to the view
                        // model.
                        AN1Chip(label = "Action", onClick = SearchAction(viewModel))
                        AN1Chip(label = "Music", onClick = SearchMusic(viewModel))
                        AN1Chip(label = "Tools", onClick = SearchTools(viewModel))
                        AN1Chip(label = "Video", onClick = SearchVideo(viewModel))
                    }
                }
                if (state.popularSuggestions.isNotEmpty()) {
                    item(content = ComposableSingletonsSearchScreen.topTrendingHeader)
                    // No key is given, so these rows are identified by their position.
                    items(state.popularSuggestions.size) { index ->
                        val post = state.popularSuggestions[index]
                        // Ranks are one-based: index 0 shows as 1.
                        AN1RankingRow(index + 1, post) { openPost(navController, post) }
                    }
                }
            } else if (state.isLoading) {
                // A fixed count of eight placeholder rows, whatever the number of results that
                // will arrive.
                items(8, itemContent = ComposableSingletonsSearchScreen.skeletonResultRow)
            } else if (state.query.isNotEmpty() && state.posts.isEmpty()) {
                // Reached only when not loading and the search had a non-empty state.query but no
                // posts; an empty state.query with no posts falls through to the last branch and
                // lists nothing.
                item(content = ComposableSingletonsSearchScreen.noResultsItem)
            } else {
                // Built once per composition and reused for every index, rather than creating a
                // new lambda for each row.
                val rankingItem = SearchRankingItem(state.posts, uiState, viewModel, navController)
                items(state.posts.size) { index -> rankingItem(this, index) }
                // The footer follows the last result while the next page is loading.
                if (state.isLoadingMore) {
                    item { SearchScreenFooterItem() }
                }
            }
        }
    }
}
