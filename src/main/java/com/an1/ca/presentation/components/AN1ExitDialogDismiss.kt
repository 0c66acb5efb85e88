/*
 * Function object forwarding each invoke to the supplied onDismiss callback.
 */
package com.an1.ca.presentation.components

internal class AN1ExitDialogDismiss(
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onDismiss()
    }
}
