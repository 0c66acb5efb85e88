package com.an1.ca.presentation.screens.details

/**
 * Every item gets a null content type, so all items share one type.
 */
private class IndexedItemContentType(private val items: List<String>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Index is still checked against the list
        items[index]
        return null
    }
}
