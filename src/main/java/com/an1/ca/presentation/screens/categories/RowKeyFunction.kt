/*
 * Turns a key function that takes an index and a row into a key lookup by index alone over the row
 * list.
 */
package com.an1.ca.presentation.screens.categories

import com.an1.ca.domain.model.Category

class RowKeyFunction(
    private val key: (Int, List<Category>) -> Any,
    private val items: List<List<Category>>
) : (Int) -> Any {

    override fun invoke(index: Int): Any =
        key(index, items[index])
}
