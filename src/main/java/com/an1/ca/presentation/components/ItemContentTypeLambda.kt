/*
 * Turns a list index into that item's content type by applying contentType to items[index].
 */
package com.an1.ca.presentation.components

class ItemContentTypeLambda(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {

        override fun invoke(index: Int): Any? {
            return contentType.invoke(items[index])
        }

}
