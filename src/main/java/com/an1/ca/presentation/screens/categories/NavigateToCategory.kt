/*
 * Click action that navigates to the route category/id/slug, so id 7 with slug games yields
 * category/7/games.
 */
package com.an1.ca.presentation.screens.categories

import androidx.navigation.NavController

import com.an1.ca.domain.model.Category

internal class NavigateToCategory(
    private val navController: NavController,
    private val category: Category
) : () -> Unit {

    override fun invoke() {
        navController.navigate("category/" + category.id + "/" + category.slug)
    }
}
