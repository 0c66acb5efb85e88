/*
 * Binds one AppPost to a click handler, yielding a no-argument callback that passes that post.
 */
package com.an1.ca.presentation.components

import com.an1.ca.domain.model.AppPost

internal class AN1FeaturedSpotlightCarouselPostClick(
    private val onPostClick: (AppPost) -> Unit,
    private val post: AppPost
) : () -> Unit {
    override fun invoke() {
        onPostClick(post)
    }
}
