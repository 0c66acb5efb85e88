/*
 * Saves the state of entries popped during navigation so restoreState can revive them.
 */
package com.an1.ca.presentation.components

import androidx.navigation.PopUpToBuilder

internal object AN1BottomNavigationPopUpToSaveState : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        builder.saveState = true
    }
}
