/*
 * Fills a FlowRow with a version label and, when a size string is present, a bulleted size label
 * after it. Both labels keep to one line and end in an ellipsis when they run too long.
 */
package com.an1.ca.presentation.components

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import com.an1.ca.presentation.theme.AN1Colors

internal class AN1DeleteDownloadDialogDetails(
    private val versionStr: String,
    private val fileSizeStr: String?
) {
    @androidx.compose.foundation.layout.ExperimentalLayoutApi
    @Composable
    operator fun invoke(scope: FlowRowScope) {
        Text(
            text = versionStr,
            color = AN1Colors.primaryPurple,
            fontSize = 11.5.sp,
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // Null, empty or whitespace-only sizes skip the second label, so no lone bullet shows; "12
        // MB" becomes "• 12 MB".
        if (!fileSizeStr.isNullOrBlank()) {
            Text(
                text = "• $fileSizeStr",
                color = AN1Colors.textSecondary,
                fontSize = 11.5.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
