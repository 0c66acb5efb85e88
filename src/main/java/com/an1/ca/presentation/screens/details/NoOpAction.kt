/*
 * Function object whose invocation does nothing, for use wherever a no-argument callback is
 * required.
 */
package com.an1.ca.presentation.screens.details

private object NoOpAction : () -> Unit {
    override fun invoke() {}
}
