/*
 * Wraps a single NavController call as a no-argument function.
 */
package com.an1.ca.presentation.screens.downloads

import androidx.navigation.NavController

/**
 * Navigates to the home screen.
 */
internal class NavigateToHome(
    private val navController: NavController
) : () -> Unit {
    /**
     * Uses default navigation options, so each call adds a back-stack entry.
     */
    override fun invoke() { navController.navigate("home") }
}
