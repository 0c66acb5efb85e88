package com.an1.ca.presentation.screens.categories

import com.an1.ca.domain.model.Category

/**
 * Content-type lookup for category rows. Every row gets null.
 */
class RowContentType(
    private val items: List<List<Category>>
) : (Int) -> Any? {

    // Rows have no content type; the item is still read so the index is bounds-checked.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
