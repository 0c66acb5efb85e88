package com.an1.ca

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.an1.ca.core.common.AppConfig
import com.an1.ca.domain.model.ThemeMode
import com.an1.ca.domain.usecase.GetThemeModeUseCase
import com.an1.ca.presentation.screens.categories.CategoriesScreen
import com.an1.ca.presentation.screens.details.DetailsScreen
import com.an1.ca.presentation.screens.downloads.DownloadsScreen
import com.an1.ca.presentation.screens.favorites.FavoritesScreen
import com.an1.ca.presentation.screens.home.HomeScreen
import com.an1.ca.presentation.screens.search.SearchScreen
import com.an1.ca.presentation.screens.settings.SettingsScreen
import com.an1.ca.presentation.theme.AN1Theme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The app's single screen host: the NavHost with the bottom-navigation tabs and every route the
 * screens navigate to. Intents may carry `navigate_to` (a route), `url` (opened outside) or an
 * an1://app/app/{slug} deep link.
 */
@AndroidEntryPoint
class MainActivity : ComponentActivity() {

    @Inject lateinit var getThemeModeUseCase: GetThemeModeUseCase

    private var navController: NavHostController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val themeMode by produceState(ThemeMode.SYSTEM) {
                getThemeModeUseCase(Unit).collect { value = it }
            }
            AN1Theme(themeMode) {
                val nav = rememberNavController()
                navController = nav
                AppNavHost(nav)
                LaunchedEffect(Unit) { handleIntent(intent) }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        val nav = navController ?: return
        intent?.getStringExtra("navigate_to")?.let { route ->
            try {
                nav.navigate(route)
            } catch (e: IllegalArgumentException) {
                Log.w("MainActivity", "No screen for route $route")
            }
        }
        intent?.getStringExtra("url")?.let { url ->
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Exception) {
                Log.w("MainActivity", "Nothing opens $url")
            }
        }
        val link = intent?.data
        if (link?.scheme == AppConfig.DEEP_LINK_SCHEME && link.host == AppConfig.DEEP_LINK_HOST &&
            link.pathSegments.firstOrNull() == AppConfig.DEEP_LINK_PATH_APP && link.pathSegments.size > 1
        ) {
            try {
                nav.navigate("details/slug/${link.pathSegments[1]}")
            } catch (e: IllegalArgumentException) {
                Log.w("MainActivity", "No screen for $link")
            }
        }
    }
}

@Composable
private fun AppNavHost(navController: NavHostController) {
    NavHost(navController = navController, startDestination = "home") {
        composable("home") { HomeScreen(navController) }
        composable("apps") { CategoriesScreen(navController, isMainTab = true, currentRoute = "apps") }
        composable("details/{postId}", arguments = listOf(navArgument("postId") { type = NavType.IntType })) {
            DetailsScreen(navController, postId = it.arguments?.getInt("postId"))
        }
        composable("details/slug/{slug}") { DetailsScreen(navController, slug = it.arguments?.getString("slug")) }
        composable("downloads") { DownloadsScreen(navController) }
        composable("games") { CategoriesScreen(navController, isMainTab = true, currentRoute = "games") }
        composable("search") { SearchScreen(navController) }
        composable("favorites") { FavoritesScreen(navController) }
        composable("settings") { SettingsScreen(navController) }
        composable(
            "categories?categoryId={categoryId}&categoryName={categoryName}",
            arguments = listOf(
                navArgument("categoryId") { type = NavType.IntType; defaultValue = 0 },
                navArgument("categoryName") { defaultValue = "All" }
            )
        ) { entry ->
            // The name was URL-encoded by URLEncoder, which writes spaces as '+'.
            CategoriesScreen(
                navController,
                categoryId = entry.arguments?.getInt("categoryId") ?: 0,
                categoryName = entry.arguments?.getString("categoryName")?.replace('+', ' ') ?: "All"
            )
        }
        composable(
            "category/{categoryId}/{slug}",
            arguments = listOf(navArgument("categoryId") { type = NavType.IntType })
        ) { entry ->
            CategoriesScreen(
                navController,
                categoryId = entry.arguments?.getInt("categoryId") ?: 0,
                categoryName = entry.arguments?.getString("slug") ?: "All"
            )
        }
    }
}
