package com.an1.ca.presentation.screens.categories

/**
 * Content type of the item at a given index, computed with [fn].
 */
class ItemContentTypeAt(
    private val fn: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * An idx outside items throws. A null item is still passed to fn.
     */
    override fun invoke(idx: Int): Any? = fn(items[idx])
}
