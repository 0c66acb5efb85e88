/*
 * Shows one of two views: a two-column grid of all categories when categoryId is 0, or the posts
 * of one category with sub-category chips, pull-to-refresh and paged loading. State comes from
 * CategoriesViewModel through uiState, and the screen drives it with loadCategories,
 * selectCategory, loadMorePosts, refresh and retry. Whether a loader, an error screen or a list is
 * drawn depends on uiState's loading, refreshing and error flags. activeCategoryId holds the chip
 * selection, starting at the screen's categoryId, and it picks the category used for the scroll
 * reset, paging, refresh and retry. Drill-down opens the same "categories" route again with an id
 * and a URL-encoded name, so a category page is this same composable with a non-zero categoryId.
 */
package com.an1.ca.presentation.screens.categories

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshContainer
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.an1.ca.presentation.components.AN1BottomNavigation
import com.an1.ca.presentation.components.AN1CategoryCard
import com.an1.ca.presentation.components.AN1LogoLoader
import com.an1.ca.presentation.components.AN1SearchBar
import com.an1.ca.presentation.components.AN1ServerErrorScreen
import com.an1.ca.presentation.screens.home.homeScreenPostItem
import com.an1.ca.presentation.theme.AN1Colors
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The opt-in covers the Material3 pull-to-refresh APIs used below (rememberPullToRefreshState and
 * PullToRefreshContainer).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CategoriesScreen(
    navController: NavController,
    categoryId: Int = 0,
    categoryName: String = "All",
    isMainTab: Boolean = false,
    currentRoute: String = "apps",
    viewModel: CategoriesViewModel = hiltViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED, so uiState holds the last value seen
    // until the screen is visible again.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on categoryId, so opening a different category discards the old chip selection and
    // starts from the new parent id. In grid mode it stays 0, which disables the scroll reset, the
    // paging trigger and the chip-based refresh target below.
    val activeCategoryId = remember(categoryId) { mutableIntStateOf(categoryId) }

    // Runs again whenever categoryId changes. Categories are reloaded in both modes because the
    // chip row needs them to find sub-categories. The selection is set before selectCategory so
    // the UI highlight and the requested posts agree.
    LaunchedEffect(categoryId) {
        viewModel.loadCategories()
        if (categoryId != 0) {
            activeCategoryId.intValue = categoryId
            viewModel.selectCategory(categoryId)
        }
    }

    // Builds one placeholder image URL per category id from the lowercased name, for example a
    // name "Games" maps to the seed "games". It is recomputed only when the category list instance
    // changes.
    val categoryImages = remember(uiState.categories) {
        uiState.categories.associate { cat ->
            cat.id to "https://picsum.photos/seed/${cat.name.lowercase()}/300/180"
        }
    }

    // Only direct children count: a category whose parent equals this screen's id. In grid mode,
    // or when no category names this id as parent, the list is empty and the chip row is hidden.
    val subCategories = remember(categoryId, uiState.categories) {
        if (categoryId != 0) {
            uiState.categories.filter { it.parent == categoryId }
        } else {
            emptyList()
        }
    }

    val listState = rememberLazyListState()

    // When a chip is picked, the post list jumps back to the top so the new category's posts start
    // at item 0. It is skipped while the selection is 0, which is grid mode.
    LaunchedEffect(activeCategoryId.intValue) {
        if (activeCategoryId.intValue != 0) {
            listState.scrollToItem(0)
        }
    }

    // Paging trigger. The keys restart the collector whenever the active category or screen
    // category changes. A load starts once the first visible index is within 8 of the item count.
    // With 20 items, index 12 or higher calls loadMorePosts. The count includes the loading
    // footer, and every distinct scroll position inside that window calls it again, so repeated
    // calls for the same page are expected.
    LaunchedEffect(listState, activeCategoryId.intValue, categoryId) {
        // Reading totalItemsCount inside the flow means an append or a footer change emits a new
        // Triple even without scrolling. So the load check is repeated after each page arrives.
        snapshotFlow {
            Triple(
                listState.firstVisibleItemIndex,
                listState.firstVisibleItemScrollOffset,
                listState.layoutInfo.totalItemsCount
            )
        }.distinctUntilChanged()
            .collect { (index, offset, totalItems) ->
                if (categoryId == 0 || activeCategoryId.intValue == 0 || totalItems == 0) return@collect
                // The paging request always goes to the chip selection, not the screen's
                // categoryId, so posts are appended for whichever sub-category is shown.
                val shouldLoad = index >= totalItems - 8 || (index == totalItems - 1 && offset > 0)
                if (shouldLoad) {
                    viewModel.loadMorePosts(activeCategoryId.intValue)
                }
            }
    }

    val pullToRefreshState = rememberPullToRefreshState()

    // Fires when the user releases a pull. The target is the selected chip, falling back to the
    // screen's category, which is 0 in grid mode and refreshes the category list.
    LaunchedEffect(pullToRefreshState.isRefreshing) {
        if (pullToRefreshState.isRefreshing) {
            val catId = if (activeCategoryId.intValue != 0) activeCategoryId.intValue else categoryId
            viewModel.refresh(catId)
        }
    }
    
    // Closes the pull indicator once the view model reports that refreshing has finished. Without
    // this, pullToRefreshState would stay in its refreshing state after the data arrives.
    LaunchedEffect(uiState.isRefreshing) {
        if (!uiState.isRefreshing) {
            pullToRefreshState.endRefresh()
        }
    }

    // The Column holds the page. The bottom navigation is drawn afterwards in the same Box, so it
    // overlays the bottom of the content instead of taking layout space.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AN1Colors.darkBackground),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // Top bar
            if (categoryId != 0) {
                // The top bar with back, title and search appears only on a category page. Grid
                // mode shows the search bar instead.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .statusBarsPadding()
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Leaves this category page by popping the back stack. The grid page has
                        // no back button.
                        IconButton(onClick = { navController.popBackStack() }) {
                            Icon(
                                Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = "Back",
                                tint = AN1Colors.textPrimary
                            )
                        }

                        Text(
                            text = categoryName,
                            color = AN1Colors.textPrimary,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }

                    // Both the top-bar icon and the grid's search bar open the same "search"
                    // route.
                    IconButton(onClick = { navController.navigate("search") }) {
                        Icon(
                            Icons.Outlined.Search,
                            contentDescription = "Search",
                            tint = Color.White,
                            modifier = Modifier.size(22.dp)
                        )
                    }
                }
            } else {
                AN1SearchBar(
                    placeholder = "Search Apps & Games...",
                    onSearchClicked = { navController.navigate("search") }
                )
            }

            // Category chips
            if (categoryId != 0 && subCategories.isNotEmpty()) {
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The first chip stands for the parent category itself. Tapping it switches
                    // the selection back from a sub-category to the screen's own id.
                    item {
                        val isSelected = activeCategoryId.intValue == categoryId
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(24.dp))
                                .background(if (isSelected) AN1Colors.mintGreen else Color(0xFF1F2937))
                                .clickable {
                                    activeCategoryId.intValue = categoryId
                                    viewModel.selectCategory(categoryId)
                                }
                                .padding(horizontal = 16.dp, vertical = 8.dp)
                        ) {
                            Text(
                                text = categoryName,
                                color = if (isSelected) Color.Black else Color.White,
                                fontWeight = FontWeight.Bold,
                                fontSize = 14.sp,
                                maxLines = 1,
                                softWrap = false
                            )
                        }
                    }
                    // Chips are addressed by index with no key. A sub-category chip is highlighted
                    // when its id equals the current selection.
                    items(subCategories.size) { idx ->
                        val sub = subCategories[idx]
                        val isSelected = activeCategoryId.intValue == sub.id
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(24.dp))
                                .background(if (isSelected) AN1Colors.mintGreen else Color(0xFF1F2937))
                                .clickable {
                                    activeCategoryId.intValue = sub.id
                                    viewModel.selectCategory(sub.id)
                                }
                                .padding(horizontal = 16.dp, vertical = 8.dp)
                        ) {
                            Text(
                                text = sub.name,
                                color = if (isSelected) Color.Black else Color.White,
                                fontWeight = FontWeight.Bold,
                                fontSize = 14.sp,
                                maxLines = 1,
                                softWrap = false
                            )
                        }
                    }
                }
            }

            // Content Area
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .nestedScroll(pullToRefreshState.nestedScrollConnection)
            ) {
                if (categoryId == 0) {
                    // The && binds tighter than ||, so the loader shows while loading, or when the
                    // list is empty and no error is set. An empty list with an error falls through
                    // to the error screen.
                    if (uiState.isLoading || uiState.categories.isEmpty() && uiState.error == null) {
                        AN1LogoLoader()
                    } else if (uiState.error != null && !uiState.isLoading && !uiState.isRefreshing) {
                        // Retrying in grid mode calls refresh with 0, the same target that
                        // pull-to-refresh uses on this page.
                        AN1ServerErrorScreen(
                            onRetry = { viewModel.refresh(0) }
                        )
                    } else {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 80.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            // Pairs the categories into rows; for example, 5 categories give rows
                            // of 2, 2 and 1.
                            val categoryRows = uiState.categories.chunked(2)
                            itemsIndexed(categoryRows) { _, rowCategories ->
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                                ) {
                                    // Each card gets weight 1f, so two cards split the row evenly.
                                    rowCategories.forEach { category ->
                                        AN1CategoryCard(
                                            category = category,
                                            imageUrl = categoryImages[category.id] ?: "https://picsum.photos/seed/${category.name.lowercase()}/300/180",
                                            modifier = Modifier.weight(1f),
                                            onClick = {
                                                navController.navigate(
                                                    "categories?categoryId=${category.id}&categoryName=${java.net.URLEncoder.encode(category.name, "UTF-8")}"
                                                )
                                            }
                                        )
                                    }
                                    // A lone card in the last row is paired with an equal-weight
                                    // Spacer, so it keeps half the width instead of stretching
                                    // across the row.
                                    if (rowCategories.size < 2) {
                                        Spacer(modifier = Modifier.weight(1f))
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Unlike the grid, this branch also shows the full-screen loader during a
                    // refresh, replacing the posts until new data arrives. An empty post list with
                    // no error also counts as loading.
                    if (uiState.isLoading || uiState.isRefreshing || uiState.posts.isEmpty() && uiState.error == null) {
                        AN1LogoLoader()
                    } else if (uiState.error != null && !uiState.isLoading && !uiState.isRefreshing) {
                        // Retry targets the selected chip, so a failed sub-category load is
                        // retried for that sub-category.
                        AN1ServerErrorScreen(
                            onRetry = { viewModel.retry(activeCategoryId.intValue) }
                        )
                    } else {
                        // listState is shared with the paging trigger and the scroll reset above,
                        // so both see and move this list.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = listState,
                            contentPadding = PaddingValues(bottom = 80.dp)
                        ) {
                            // Keys come from AppPostKey, which receives both the index and the post,
                            // and they keep item identity across paging appends.
                            itemsIndexed(
                                uiState.posts,
                                key = { index, post -> AppPostKey(index, post) }
                            ) { index, post ->
                                homeScreenPostItem(posts = uiState.posts, index = index, navController = navController)
                            }

                            // The footer adds one item to totalItemsCount while a page loads. Its
                            // fixed key keeps it separate from the post keys.
                            if (uiState.isLoadingMore) {
                                item(key = "category_loading_more_footer") {
                                    AN1LogoLoader()
                                }
                            }
                        }
                    }
                }

                // The indicator is composed only while a pull is in progress or a refresh is
                // running, so nothing is drawn at rest.
                if (pullToRefreshState.isRefreshing || pullToRefreshState.progress > 0f) {
                    PullToRefreshContainer(
                        state = pullToRefreshState,
                        modifier = Modifier.align(Alignment.TopCenter),
                        containerColor = Color(0xFF242438),
                        contentColor = AN1Colors.electricGreen
                    )
                }
            }
        }

        // Bottom navigation
        if (categoryId == 0 || isMainTab) {
            // Shown on the top-level grid or when the screen is used as a main tab. The 80.dp
            // bottom padding on both lists leaves space beneath the last item.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
                AN1BottomNavigation(navController, currentRoute)
            }
        }
    }
}
