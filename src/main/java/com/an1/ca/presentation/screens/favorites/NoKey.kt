/*
 * Key function that ignores its argument and always returns null.
 */
package com.an1.ca.presentation.screens.favorites

object NoKey : (Any?) -> Nothing? {
    override fun invoke(o: Any?): Nothing? = null
}
