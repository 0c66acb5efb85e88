/*
 * Singleton callback whose invoke does nothing, returning Unit.
 */
package com.an1.ca.presentation.components

internal object AN1ExitDialogNoop : () -> Unit {
    override fun invoke() = Unit
}
