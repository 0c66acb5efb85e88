/*
 * Marks popped back-stack entries' state as saved, for later restoreState navigation.
 */
package com.an1.ca.presentation.components

import androidx.navigation.PopUpToBuilder

internal object AN1BottomNavigationAltPopUpToSaveState : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        builder.saveState = true
    }
}
