/*
 * Renders an integer count as small extra-bold text in a row-scoped slot such as a badge. Any
 * value prints as-is, so 0 shows "0" and 120 shows "120".
 */
package com.an1.ca.presentation.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class AN1BottomNavigationBadgeContent(
    private val activeDownloadsCount: Int
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            text = activeDownloadsCount.toString(),
            fontSize = 10.sp,
            fontWeight = FontWeight.ExtraBold
        )
    }
}
