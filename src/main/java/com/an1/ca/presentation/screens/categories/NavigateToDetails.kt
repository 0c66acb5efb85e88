/*
 * Click action that navigates to the route details/ followed by the post id, such as details/42.
 */
package com.an1.ca.presentation.screens.categories

import androidx.navigation.NavController

import com.an1.ca.domain.model.AppPost

internal class NavigateToDetails(
    private val navController: NavController,
    private val post: AppPost
) : () -> Unit {

    override fun invoke() {
        navController.navigate("details/" + post.id)
    }
}
