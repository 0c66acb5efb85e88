/*
 * Function object that forwards each invoke to the given onDismiss callback.
 */
package com.an1.ca.presentation.components

internal class AN1DeleteDownloadDialogDismiss(
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onDismiss()
    }
}
