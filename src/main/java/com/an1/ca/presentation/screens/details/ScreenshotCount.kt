/*
 * Counts a post's screenshots, giving 0 when the list is null.
 */
package com.an1.ca.presentation.screens.details

import com.an1.ca.domain.model.AppPost

internal class ScreenshotCount(
    private val post: AppPost,
) : () -> Int {
    override fun invoke(): Int = post.screenshots?.size ?: 0

}
