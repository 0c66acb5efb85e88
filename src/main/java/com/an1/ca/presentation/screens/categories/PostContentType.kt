/*
 * Assigns the content type app_row to every post index, so all posts share one type.
 */
package com.an1.ca.presentation.screens.categories

import com.an1.ca.domain.model.AppPost

class PostContentType(
    private val items: List<AppPost>
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        val post = items[index]
        return "app_row"
    }
}
