/*
 * No-argument callback that passes its held post to the view model's toggleFavorite.
 */
package com.an1.ca.presentation.screens.favorites

import com.an1.ca.domain.model.AppPost

class ToggleFavorite(
    private val viewModel: FavoritesViewModel,
    private val post: AppPost,
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleFavorite(post)
    }
}
