/*
 * Draws the heading for the trending section of the search list as one row: a small coloured dot,
 * an 8 dp gap, then bold 15 sp title text. The row is padded 14 dp above and 4 dp below. The
 * lambda takes a LazyItemScope receiver, so it can be passed straight to a lazy list item.
 */
package com.an1.ca.presentation.screens.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.an1.ca.presentation.theme.AN1Colors
import com.an1.ca.presentation.theme.AN1TypographyTokens

internal object TopTrendingHeader {
    // Section header: a small dot followed by the trending title.
    val INSTANCE: @Composable LazyItemScope.() -> Unit = {
        Row(
            modifier = Modifier.padding(top = 14.dp, bottom = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Clipping to CircleShape before background makes the fill round, while the reverse
            // order would paint a square.
            Box(
                modifier = Modifier
                    .size(7.dp)
                    .clip(CircleShape)
                    .background(Color(0xFFFFB703)),
            )
            // The fixed gap separates the dot from the title, and the row's vertical centring
            // lines up the dot with the middle of the text.
            Spacer(modifier = Modifier.width(8.dp))
            // The explicit color, fontSize, fontWeight and letterSpacing override the matching
            // fields of sectionTitle, so only that style's remaining attributes take effect.
            Text(
                text = "Top Trending MODs \uD83C\uDFC6",
                color = AN1Colors.textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.3.sp,
                style = AN1TypographyTokens.sectionTitle,
            )
        }
    }
}
