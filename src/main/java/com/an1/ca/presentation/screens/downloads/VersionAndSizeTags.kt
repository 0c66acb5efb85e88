/*
 * Draws two rounded chips, a version label then a size label, as extension content of the caller's
 * FlowRow, so they wrap along with its other items. Both use the same 6 dp shape for clipping and
 * the 0.8 dp border, and the same padding. The version chip fills with the primary purple at 18%
 * alpha, borders it at 35% and uses it at full strength for text. The size chip uses fixed fill
 * and border colours with the secondary text colour.
 */
package com.an1.ca.presentation.screens.downloads

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.an1.ca.presentation.theme.AN1Colors

/**
 * Version and size chips shown inside a flow row of download metadata.
 */
@OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.VersionAndSizeTags(
    versionDisplay: String,
    sizeDisplay: String,
) {
    // Version chip
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(6.dp))
            .background(AN1Colors.primaryPurple.copy(alpha = 0.18f))
            .border(0.8.dp, AN1Colors.primaryPurple.copy(alpha = 0.35f), RoundedCornerShape(6.dp))
            .padding(horizontal = 6.dp, vertical = 2.dp)
    ) {
        // Limited to one line with an ellipsis, so a long version string is cut off instead of
        // making the chip taller.
        Text(
            text = versionDisplay,
            color = AN1Colors.primaryPurple,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }

    // Size chip
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(6.dp))
            .background(Color(0xFF222338))
            .border(0.8.dp, Color(0x33FFFFFF), RoundedCornerShape(6.dp))
            .padding(horizontal = 6.dp, vertical = 2.dp)
    ) {
        // Truncates the same way as the version text, but with medium rather than bold weight.
        Text(
            text = sizeDisplay,
            color = AN1Colors.textSecondary,
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
