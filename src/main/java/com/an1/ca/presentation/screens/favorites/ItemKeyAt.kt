/*
 * Adapts a per-item key function into a lookup by list index.
 */
package com.an1.ca.presentation.screens.favorites

class ItemKeyAt(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any? {
    /**
     * An index outside items throws instead of returning null.
     */
    override fun invoke(i: Int): Any? =
        key(items[i])
}
