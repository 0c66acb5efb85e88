/*
 * Function object that forwards each invocation to its wrapped dismiss callback.
 */
package com.an1.ca.presentation.screens.details

private class DismissDialogAction(private val onDismiss: () -> Unit) : () -> Unit {
    override fun invoke() = onDismiss()
}
