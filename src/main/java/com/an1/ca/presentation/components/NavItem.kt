/*
 * Plain value for one navigation entry: route, label, two icons, and a center flag that defaults
 * to false.
 */
package com.an1.ca.presentation.components

import androidx.compose.ui.graphics.vector.ImageVector

data class NavItem(
    val route: String,
    val label: String,
    val icon: ImageVector,
    val unselectedIcon: ImageVector,
    val isCenter: Boolean = false
)
