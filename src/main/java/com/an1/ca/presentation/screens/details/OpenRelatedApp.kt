/*
 * Returns a click handler that navigates to the details route built from the post's id.
 */
package com.an1.ca.presentation.screens.details

import androidx.navigation.NavController
import com.an1.ca.domain.model.AppPost

internal fun OpenRelatedApp(navController: NavController, relatedApp: AppPost): () -> Unit = {
    navController.navigate("details/${relatedApp.id}")
}
