/*
 * Draws a five-tab bottom bar and, when a NavController is passed, navigates between tab routes on
 * tap. The current route comes from the explicit argument first, then the controller's back stack,
 * then "home". Each tab matches that route against its own, using exact or prefix rules, to decide
 * whether it is selected. Selection drives the animated scale and alpha, the icon variant, the
 * tint and the label weight. Tapping Home clears the back stack, other tabs pop back to "home"
 * while saving and restoring state, and with no controller the bar renders but taps do nothing.
 */
package com.an1.ca.presentation.components

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material.icons.filled.Widgets
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.Download as OutlinedDownload
import androidx.compose.material.icons.outlined.Home as OutlinedHome
import androidx.compose.material.icons.outlined.SportsEsports as OutlinedSportsEsports
import androidx.compose.material.icons.outlined.Widgets as OutlinedWidgets
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState

import com.an1.ca.presentation.theme.AN1Colors
import com.an1.ca.presentation.theme.AN1TypographyTokens

@Composable
fun AN1BottomNavigation(
    navController: NavController? = null,
    currentRoute: String? = null
) {
    // Observing the back stack as state makes the bar recompose whenever the destination changes;
    // this is null when no controller is given.
    val backStackEntry = navController?.currentBackStackEntryAsState()
    // An explicit currentRoute wins even if the controller is elsewhere. For example, with
    // currentRoute null and destination "appDetail/5", actualRoute is "appDetail/5"; with neither
    // source, it falls back to "home".
    val actualRoute = currentRoute ?: backStackEntry?.value?.destination?.route ?: "home"

    // List order sets the left-to-right tab order, and the route strings here are what gets passed
    // to navigate, so they must be routes the controller knows.
    val navItems = listOf(
        AN1NavItem("home", Icons.Default.Home, Icons.Outlined.OutlinedHome, "Home"),
        AN1NavItem("apps", Icons.Default.Widgets, Icons.Outlined.OutlinedWidgets, "Apps"),
        AN1NavItem("downloads", Icons.Default.Download, Icons.Outlined.OutlinedDownload, "Download"),
        AN1NavItem("games", Icons.Default.SportsEsports, Icons.Outlined.OutlinedSportsEsports, "Games"),
        AN1NavItem("favorites", Icons.Default.Favorite, Icons.Outlined.FavoriteBorder, "Favorites")
    )

    // Nav bar: translucent surface, thin border with rounded top corners
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .background(AN1Colors.DarkSurfaceNav.copy(alpha = 0.95f))
            .border(
                width = 0.5.dp,
                color = AN1Colors.DarkBorder,
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            )
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A tab is selected on an exact match or a prefix match. "appDetail/5" starts with "app",
        // so Apps lights up, and "gameDetail" selects Games. Downloads has no prefix rule, so it
        // matches only "downloads" exactly.
        navItems.forEach { item ->
            val isSelected = actualRoute == item.route ||
                    (item.route == "home" && actualRoute.startsWith("home")) ||
                    (item.route == "apps" && (actualRoute == "apps" || actualRoute.startsWith("app"))) ||
                    (item.route == "games" && actualRoute.startsWith("game")) ||
                    (item.route == "favorites" && actualRoute.startsWith("favorite"))

            // Scale: 1.0 -> 1.15 on select with spring bounce
            val animatedScale by animateFloatAsState(
                targetValue = if (isSelected) 1.15f else 1.0f,
                animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = 200f),
                label = "scale"
            )

            // Alpha: 0.6 -> 1.0 on select
            val animatedAlpha by animateFloatAsState(
                targetValue = if (isSelected) 1.0f else 0.6f,
                animationSpec = tween(durationMillis = 200),
                label = "alpha"
            )

            // The interaction source is remembered per loop position and passed with indication =
            // null, so there is no ripple; the scale and alpha animations are the only tap
            // feedback.
            val interactionSource = remember { MutableInteractionSource() }
            Column(
                modifier = Modifier
                    .weight(1f)
                    .height(72.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        // With no controller the tap is ignored, so the highlight then follows
                        // only currentRoute.
                        navController?.let { nav ->
                            // Home clears the whole back stack
                            if (item.route == "home") {
                                // This runs even when Home is already showing, so re-tapping Home
                                // always resets the stack.
                                nav.navigate("home") {
                                    // Popping up to graph id 0 inclusively removes every entry,
                                    // leaving the new home as the only destination.
                                    popUpTo(0) { inclusive = true }
                                    launchSingleTop = true
                                }
                            } else if (actualRoute != item.route) {
                                nav.navigate(item.route) {
                                    // "home" stays on the stack because inclusive is off, and the
                                    // entries popped above it have their state saved.
                                    popUpTo("home") { saveState = true }
                                    launchSingleTop = true
                                    // This brings back the target tab's saved state from an
                                    // earlier saveState pop, if there is one.
                                    restoreState = true
                                }
                            }
                        }
                    }
                    .scale(animatedScale)
                    .alpha(animatedAlpha),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // Icon tinted green when active
                val activeIcon = if (isSelected) item.selectedIcon else item.unselectedIcon
                // This draws a rounded pill behind the icon, filled with 12% green only when the
                // tab is selected.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(
                            if (isSelected) AN1Colors.ElectricGreen.copy(alpha = 0.12f)
                            else Color.Transparent
                        )
                        .padding(horizontal = 14.dp, vertical = 6.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // contentDescription serves as both the accessibility text here and the
                    // visible label below.
                    Icon(
                        imageVector = activeIcon,
                        contentDescription = item.contentDescription,
                        modifier = Modifier.size(22.dp),
                        tint = if (isSelected) AN1Colors.ElectricGreen else AN1Colors.TextTertiary
                    )
                }

                Spacer(modifier = Modifier.height(2.dp))

                // The label colour and weight follow selection instantly, while scale and alpha
                // animate.
                Text(
                    text = item.contentDescription,
                    style = AN1TypographyTokens.NavLabel,
                    color = if (isSelected) AN1Colors.ElectricGreen else AN1Colors.TextTertiary,
                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium
                )
            }
        }
    }
}
