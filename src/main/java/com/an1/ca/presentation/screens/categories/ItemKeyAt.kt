package com.an1.ca.presentation.screens.categories

/**
 * Key of the item at a given index, computed with [fn].
 */
class ItemKeyAt(
    private val fn: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    /**
     * An idx outside items throws IndexOutOfBoundsException before fn runs.
     */
    override fun invoke(idx: Int): Any = fn(items[idx])
}
