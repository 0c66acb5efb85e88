/*
 * Supplies one shared composable lambda that draws the outlined delete icon at 17 dp in the
 * tertiary text colour, with a content description for screen readers.
 */
package com.an1.ca.presentation.screens.search

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.an1.ca.presentation.theme.AN1Colors

/**
 * Holding the lambda in an object means one instance is created and reused on every recomposition.
 */
internal object ClearHistoryIcon {
    // Delete icon labelled "Clear History".
    val INSTANCE: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Delete,
            contentDescription = "Clear History",
            modifier = Modifier.size(17.dp),
            tint = AN1Colors.textTertiary,
        )
    }
}
