/*
 * Turns a key function that takes an index and a post into a key lookup by index alone over items.
 */
package com.an1.ca.presentation.screens.categories

import com.an1.ca.domain.model.AppPost

class PostKeyFunction(
    private val key: (Int, AppPost) -> Any,
    private val items: List<AppPost>
) : (Int) -> Any {

    override fun invoke(index: Int): Any =
        key(index, items[index])
}
