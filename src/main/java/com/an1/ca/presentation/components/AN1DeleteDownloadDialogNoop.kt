/*
 * Callback object whose invoke does nothing and returns Unit.
 */
package com.an1.ca.presentation.components

internal object AN1DeleteDownloadDialogNoop : () -> Unit {
    override fun invoke() = Unit
}
