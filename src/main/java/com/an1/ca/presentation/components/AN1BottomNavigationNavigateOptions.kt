/*
 * Configures a navigate call to pop up to the graph's start destination with its state saved,
 * launch single-top and restore saved state.
 */
package com.an1.ca.presentation.components

import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptionsBuilder

internal class AN1BottomNavigationNavigateOptions(
    private val navController: NavController
) : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(navController.graph.findStartDestination().id, AN1BottomNavigationPopUpToSaveState)
        builder.launchSingleTop = true
        // Pairs with saveState in the popUpTo block, so a tab reopened later gets back the entries
        // saved when it was popped.
        builder.restoreState = true
    }
}
