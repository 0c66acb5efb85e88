/*
 * Adapts a key function that takes an index and an item into an index-only one, looking the item
 * up in the list.
 */
package com.an1.ca.presentation.screens.details

private class IndexedItemKey(
    private val key: (Int, String) -> Any,
    private val items: List<String>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])
}
