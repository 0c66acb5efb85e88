package com.an1.ca.presentation.screens.downloads

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.an1.ca.data.local.entity.DownloadEntity
import com.an1.ca.presentation.components.AN1BottomNavigation
import com.an1.ca.presentation.components.AN1DeleteDownloadDialog
import com.an1.ca.presentation.components.AN1LogoLoader
import com.an1.ca.presentation.theme.AN1Colors
import kotlinx.coroutines.launch

/** Downloads: the Active and Completed tabs, delete confirmation, the empty state. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DownloadsScreen(navController: NavController, viewModel: DownloadsViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val uiState by viewModel.uiState.collectAsState()
    val activeStates = viewModel.activeDownloadStates.collectAsState()
    val entityToDelete = remember { mutableStateOf<DownloadEntity?>(null) }
    val completed = uiState.downloads.filter { it.status == "completed" }
    val active = uiState.downloads.filter { it.status != "completed" }
    val tabs = listOf(TabData("Active", active.size), TabData("Completed", completed.size))
    val pagerState = rememberPagerState(pageCount = { tabs.size })
    val scope = rememberCoroutineScope()

    Box(Modifier.fillMaxSize().background(AN1Colors.darkBackground)) {
        Column(Modifier.fillMaxSize()) {
            Text(
                "Downloads", color = AN1Colors.textPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(16.dp)
            )
            TabRow(selectedTabIndex = pagerState.currentPage, containerColor = AN1Colors.darkBackground, contentColor = AN1Colors.electricGreen) {
                tabs.forEachIndexed { index, tab ->
                    Tab(selected = pagerState.currentPage == index, onClick = { scope.launch { scrollToPage(pagerState, index) } }) {
                        Row(Modifier.padding(12.dp), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                            if (index == 0) activeTabIcon() else completedTabIcon()
                            Text("${tab.title} (${tab.count})", color = AN1Colors.textPrimary)
                        }
                    }
                }
            }
            if (uiState.isLoading) {
                AN1LogoLoader()
            } else if (uiState.downloads.isEmpty()) {
                Column(
                    Modifier.fillMaxSize().padding(32.dp), verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text("No downloads yet", color = AN1Colors.textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    Text("Apps you download appear here.", color = AN1Colors.textSecondary, modifier = Modifier.padding(8.dp))
                    Button(onClick = NavigateToHome(navController), colors = ButtonDefaults.buttonColors(containerColor = AN1Colors.primaryPurple)) {
                        Text("Browse apps")
                    }
                }
            } else {
                HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                    val items = if (page == 0) active else completed
                    LazyColumn(
                        Modifier.fillMaxSize(), contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 96.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        itemsIndexed(items, key = { _, entity -> entity.id }) { index, _ ->
                            DownloadItemContent(items, index, activeStates, navController, viewModel, entityToDelete, context)
                        }
                    }
                }
            }
        }
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            AN1BottomNavigation(navController = navController, currentRoute = "downloads")
        }
        entityToDelete.value?.let { entity ->
            AN1DeleteDownloadDialog(
                appName = entity.appName ?: "Application",
                versionStr = entity.version?.let { if (it.startsWith("v", true)) it else "v$it" } ?: "v1.0",
                fileSizeStr = if (entity.totalBytes > 0) formatBytes(entity.totalBytes) else entity.size,
                onDismiss = { entityToDelete.value = null },
                onConfirm = {
                    viewModel.deleteDownload(entity)
                    entityToDelete.value = null
                }
            )
        }
    }
}
