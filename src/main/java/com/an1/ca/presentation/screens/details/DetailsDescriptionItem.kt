/*
 * Renders an expandable "About this app" block inside a lazy list item. Raw HTML is turned into
 * plain text once per distinct input and shown under a fixed heading. The caller owns the expanded
 * flag as a MutableState. The toggle label writes back to that flag, so the line limit and the
 * label both recompose from one shared value.
 */
package com.an1.ca.presentation.screens.details

import android.text.Html
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.an1.ca.presentation.theme.AN1Colors
import kotlin.text.Regex

/**
 * The caller must keep isExpandedDescription alive across recompositions; this item only reads and
 * flips it.
 */
@Composable
internal fun LazyItemScope.DetailsDescriptionItem(
    rawContent: String,
    isExpandedDescription: MutableState<Boolean>
) {
    // Keyed on rawContent, so parsing reruns only when the text changes, not on each expand
    // toggle.
    val cleanContent = remember(rawContent) {
        try {
            // Legacy parsing mode; tags and entities become plain text, and trim drops leading and
            // trailing blank lines.
            Html.fromHtml(rawContent, Html.FROM_HTML_MODE_LEGACY).toString().trim()
        } catch (e: Exception) {
            // Fall back to stripping tags when HTML parsing fails
            rawContent.replace(Regex("<[^>]*>"), "").trim()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "About this app",
            color = AN1Colors.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 6.dp)
        )

        // When collapsed, at most 4 lines show, ending in an ellipsis if the text is cut. When
        // expanded, the cap rises to 1000 lines.
        Text(
            text = cleanContent,
            color = AN1Colors.textSecondary,
            fontSize = 14.sp,
            lineHeight = 20.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = if (isExpandedDescription.value) 1000 else 4
        )

        // Clicking flips the shared flag. Padding comes after clickable, so the 6 dp gap is part
        // of the touch target.
        Text(
            text = if (isExpandedDescription.value) "Show Less" else "Read More",
            color = Color(0xFFC084FC),
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .clickable { isExpandedDescription.value = !isExpandedDescription.value }
                .padding(top = 6.dp)
        )
    }
}
