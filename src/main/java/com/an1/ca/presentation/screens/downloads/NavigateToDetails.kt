package com.an1.ca.presentation.screens.downloads

import androidx.navigation.NavController

import com.an1.ca.data.local.entity.DownloadEntity

/**
 * Navigates to the details screen for the given download entity's post.
 */
internal class NavigateToDetails(
    private val navController: NavController,
    private val entity: DownloadEntity,
) : () -> Unit {
    /**
     * The route is built from postId when invoked, e.g. postId 42 gives "details/42".
     */
    override fun invoke() { navController.navigate("details/${entity.postId}") }
}
