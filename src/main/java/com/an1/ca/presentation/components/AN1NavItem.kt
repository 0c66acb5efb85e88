/*
 * Immutable holder for one navigation destination: its route, both icon states and accessibility
 * label.
 */
package com.an1.ca.presentation.components

import androidx.compose.ui.graphics.vector.ImageVector

data class AN1NavItem(
    val route: String,
    val selectedIcon: ImageVector,
    val unselectedIcon: ImageVector,
    val contentDescription: String
)
