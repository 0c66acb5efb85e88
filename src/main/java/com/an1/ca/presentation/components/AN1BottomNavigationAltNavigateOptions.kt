/*
 * Configures a navigate call to pop back to the graph's start destination with its state saved,
 * reuse a matching top entry and restore saved state.
 */
package com.an1.ca.presentation.components

import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptionsBuilder

internal class AN1BottomNavigationAltNavigateOptions(
    private val navController: NavController
) : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        // findStartDestination follows nested graphs down to their own start, so the pop targets a
        // real destination rather than a graph id.
        builder.popUpTo(navController.graph.findStartDestination().id, AN1BottomNavigationAltPopUpToSaveState)
        builder.launchSingleTop = true
        builder.restoreState = true
    }
}
