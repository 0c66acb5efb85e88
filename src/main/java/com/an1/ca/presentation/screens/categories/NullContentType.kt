package com.an1.ca.presentation.screens.categories

// Default content type: null for every item.
object NullContentType : (Any?) -> Any? {
    /**
     * Returning null for every item puts all items in a single content type.
     */
    override fun invoke(item: Any?): Any? = null
}
