/*
 * A no-argument callback that pops the navigation back stack when invoked.
 */
package com.an1.ca.presentation.screens.settings

import androidx.navigation.NavController

/** Navigation action that goes back. */
internal class NavigateBack(
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
