/*
 * Key function that uses each post's id as its key.
 */
package com.an1.ca.presentation.screens.favorites

import com.an1.ca.domain.model.AppPost

object PostIdKey : (AppPost) -> Any {
    override fun invoke(post: AppPost): Any = post.id
}
