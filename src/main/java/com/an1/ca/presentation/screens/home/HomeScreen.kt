/*
 * Shows the home feed from HomeViewModel's uiState, which every branch and effect below reads. On
 * entry it asks once for notification permission on Android 13 and later, and it turns every back
 * press into an exit prompt. Scroll position drives paging through loadMorePosts, and a pull
 * gesture calls refresh, with the pull indicator ended when uiState stops refreshing. The body
 * shows a loader, an error screen that retries quietly in the background, or a list made of a
 * spotlight carousel, the posts and a loading footer. A floating bottom navigation bar sits over
 * the feed.
 */
package com.an1.ca.presentation.screens.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshContainer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.an1.ca.presentation.components.AN1BottomNavigation
import com.an1.ca.presentation.components.AN1ExitDialog
import com.an1.ca.presentation.components.AN1LogoLoader
import com.an1.ca.presentation.components.AN1SearchBar
import com.an1.ca.presentation.components.AN1ServerErrorScreen
import com.an1.ca.presentation.theme.AN1Colors
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The opt-in is needed because the pull-to-refresh state and container used below are experimental
 * Material 3 APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    navController: NavController,
    viewModel: HomeViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // Collection pauses when the lifecycle drops below STARTED; the delegate reads the latest
    // value each time it is accessed, including inside the effects' lambdas.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    
    // Exit dialog visibility
    var showExitDialog by remember { mutableStateOf(false) }

    // Notification permission launcher
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { _ -> }
    
    // The Unit key runs this once each time the screen enters composition; the permission result
    // is ignored, so a denial only means no request is made again until the next entry.
    LaunchedEffect(Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    // Back button override to show exit prompt
    BackHandler(enabled = true) {
        // Because the handler is always enabled, back never pops this screen; the app closes only
        // through the dialog's confirm action.
        showExitDialog = true
    }

    val listState = rememberLazyListState()

    // Infinite feed scroll observation
    LaunchedEffect(listState) {
        // Emits the pair (last visible index, total item count); distinctUntilChanged keeps scroll
        // frames that leave the pair the same from re-running the check.
        snapshotFlow {
            val layoutInfo = listState.layoutInfo
            val visibleItemsInfo = layoutInfo.visibleItemsInfo
            if (visibleItemsInfo.isEmpty()) {
                0 to 0
            } else {
                val lastVisibleItem = visibleItemsInfo.last()
                lastVisibleItem.index to layoutInfo.totalItemsCount
            }
        }.distinctUntilChanged()
            .collect { (lastVisibleIndex, totalCount) ->
                val uiStateValue = uiState
                // The count includes the carousel and footer items, so with a carousel and 10
                // posts there are 11 items and index 10 being visible triggers a load; the loading
                // flags stop a second request while one is running.
                if (!uiStateValue.isLoading && !uiStateValue.isLoadingMore && !uiStateValue.isRefreshing &&
                    uiStateValue.hasMorePosts &&
                    totalCount > 0 && lastVisibleIndex >= totalCount - 1
                ) {
                    viewModel.loadMorePosts()
                }
            }
    }
    
    // Pull to Refresh state mapping
    val pullRefreshState = androidx.compose.material3.pulltorefresh.rememberPullToRefreshState()
    // The state turns refreshing once the user pulls past the threshold; this effect calls refresh
    // once for as long as the flag stays true.
    if (pullRefreshState.isRefreshing) {
        LaunchedEffect(true) {
            viewModel.refresh()
        }
    }
    
    // Runs on first composition and on each change of the flag; the indicator is ended only once
    // the ViewModel reports that refreshing has finished.
    LaunchedEffect(uiState.isRefreshing) {
        if (!uiState.isRefreshing) {
            pullRefreshState.endRefresh()
        }
    }

    Box(modifier = Modifier.fillMaxSize().background(AN1Colors.darkBackground)) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Search Bar header at top
            AN1SearchBar(
                placeholder = "Search Apps & Games...",
                onSearchClicked = {
                    navController.navigate("search")
                },
                onFavoritesClicked = {
                    navController.navigate("favorites")
                },
                onTelegramClicked = {
                    // Open the Telegram link
                    try {
                        // Any failure, such as no installed app handling the URI, is caught and
                        // shown as a short toast instead of crashing.
                        val intent = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(com.an1.ca.core.common.SecureConfig.telegramUrl))
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        android.widget.Toast.makeText(context, "Could not open Telegram link", android.widget.Toast.LENGTH_SHORT).show()
                    }
                }
            )

            // Connects the list's nested scroll to the pull state so overscrolling at the top of
            // the list drives the pull gesture.
            Box(modifier = Modifier.weight(1f).fillMaxWidth().nestedScroll(pullRefreshState.nestedScrollConnection)) {
                // Main content area feed layout handler
                if (uiState.isLoading || (uiState.homePosts.isEmpty() && uiState.error == null)) {
                    AN1LogoLoader()
                } else if (uiState.error != null && !uiState.isLoading && !uiState.isRefreshing) {
                    // Silently retry every 10 seconds while the error is shown
                    LaunchedEffect(Unit) {
                        // The effect starts when the error screen enters composition and is
                        // cancelled when the state leaves this branch, so the loop stops on its
                        // own once an error is cleared.
                        while (true) {
                            delay(10000L)
                            viewModel.silentRefresh()
                        }
                    }
                    AN1ServerErrorScreen(
                        onRetry = { viewModel.retry() }
                    )
                } else {
                    // Build Spotlight Slider from popular, featured, and top latest posts
                    val spotlightList = remember(uiState.popularPosts, uiState.featuredPosts, uiState.homePosts) {
                        // Interleaves popular, featured and latest posts by index, and latest
                        // posts are added only while fewer than 8 are collected. Example: popular
                        // [P1,P2,P3], featured [F1,F2] and 10 latest give P1,F1,L1,P2,F2,L2,P3,L3;
                        // removing duplicate ids and taking 6 leaves P1,F1,L1,P2,F2,L2.
                        val combined = mutableListOf<com.an1.ca.domain.model.AppPost>()
                        val pop = uiState.popularPosts
                        val feat = uiState.featuredPosts
                        val latest = uiState.homePosts
                        
                        val maxSize = maxOf(pop.size, feat.size, latest.size)
                        for (i in 0 until maxSize) {
                            if (i < pop.size) combined.add(pop[i])
                            if (i < feat.size) combined.add(feat[i])
                            if (i < latest.size && combined.size < 8) combined.add(latest[i])
                        }
                        val unique = combined.distinctBy { it.id }.take(6)
                        if (unique.isEmpty()) latest.take(6) else unique
                    }
                    
                    LazyColumn(
                        state = listState,
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(top = 4.dp, bottom = 80.dp), // Reserved padding for floating bottom nav
                        verticalArrangement = Arrangement.spacedBy(2.dp)
                    ) {
                        // 1. Spotlight Carousel hero element at Top
                        if (spotlightList.isNotEmpty()) {
                            // Keys in this list must be unique: the carousel and footer keys sit
                            // beside the post ids, so homePosts must not contain duplicate ids.
                            item(key = "featured_spotlight_carousel") {
                                featuredSpotlightCarousel(posts = spotlightList, navController = navController)
                            }
                        }
                        
                        // 2. Standard feed vertical items
                        itemsIndexed(uiState.homePosts, key = { _, post -> post.id }) { index, _ ->
                            homeScreenPostItem(posts = uiState.homePosts, index = index, navController = navController)
                        }

                        // 3. Loading more indicator footer
                        if (uiState.isLoadingMore) {
                            // The footer adds one item while more posts load, but the
                            // isLoadingMore guard in the scroll check keeps that from starting
                            // another request.
                            item(key = "loading_more_footer") {
                                AN1LogoLoader()
                            }
                        }
                    }
                }
                
                // Draw container progress indicator
                if (pullRefreshState.isRefreshing || pullRefreshState.progress > 0f) {
                    // Drawn only while refreshing or mid-pull, so nothing covers the top of the
                    // feed when idle.
                    PullToRefreshContainer(
                        state = pullRefreshState,
                        modifier = Modifier.align(Alignment.TopCenter),
                        containerColor = Color(0xFF242438),
                        contentColor = AN1Colors.electricGreen
                    )
                }
            }
        }

        // Floating bottom navigation pinned to the bottom of the screen
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            // A full-size box aligned to the bottom and drawn after the Column places the
            // navigation bar above the feed content.
            AN1BottomNavigation(
                navController = navController,
                currentRoute = "home"
            )
        }
        
        // Placed last so the dialog draws above everything; confirming finishes the activity only
        // when the context is an Activity.
        if (showExitDialog) {
            AN1ExitDialog(
                onDismiss = { showExitDialog = false },
                onExitConfirmed = {
                    showExitDialog = false
                    // Finish the activity
                    (context as? android.app.Activity)?.finish()
                }
            )
        }
    }
}
