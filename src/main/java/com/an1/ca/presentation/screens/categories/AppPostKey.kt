/*
 * Keys each post list item by the post's id and ignores its index.
 */
package com.an1.ca.presentation.screens.categories

import com.an1.ca.domain.model.AppPost

internal object AppPostKey : (Int, AppPost) -> Any {

    override fun invoke(index: Int, post: AppPost): Any =
        post.id
}
