/*
 * A function that ignores its argument and always returns null.
 */
package com.an1.ca.presentation.components

class ItemsNullLambda : (Any) -> Any? {

        override fun invoke(item: Any): Any? {
            return null
        }
}
