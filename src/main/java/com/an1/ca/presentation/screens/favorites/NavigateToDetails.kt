/*
 * No-argument callback that opens the details screen for one held post.
 */
package com.an1.ca.presentation.screens.favorites

import androidx.navigation.NavController

import com.an1.ca.domain.model.AppPost

class NavigateToDetails(
    private val navController: NavController,
    private val post: AppPost,
) : () -> Unit {
    override fun invoke() {
        // A post with id 42 produces the route details/42.
        navController.navigate("details/${post.id}")
    }
}
