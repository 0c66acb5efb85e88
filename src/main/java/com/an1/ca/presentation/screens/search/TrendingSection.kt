/*
 * Adds a trending-searches block to a lazy list: a header row followed by a horizontally scrolling
 * row of chips. Each chip's click passes its own label straight to the view model's
 * searchImmediately, so the text shown and the query sent are the same string. The chip texts come
 * from a fixed list built on each composition, and nothing here reads state from the view model.
 */
package com.an1.ca.presentation.screens.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.an1.ca.presentation.components.AN1Chip
import com.an1.ca.presentation.theme.AN1Colors
import com.an1.ca.presentation.theme.AN1TypographyTokens

/**
 * As a LazyListScope extension, this is called from inside a lazy list's content builder, not as a
 * composable itself.
 */
fun LazyListScope.trendingSection(viewModel: SearchViewModel) {
    // A single item holds both the header and the chip row, so they scroll together and take one
    // index in the parent list.
    item {
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {

            // ── Section header ────────────────────────────────────────────────
            Row(
                modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Electric green leading dot
                Box(
                    modifier = Modifier
                        .size(7.dp)
                        .clip(CircleShape)
                        .background(AN1Colors.electricGreen)
                )
                // Gives 8 dp between the 7 dp dot and the title text.
                Spacer(modifier = Modifier.width(8.dp))
                // The explicit fontSize, fontWeight and letterSpacing override the matching values
                // in the sectionTitle style.
                Text(
                    text          = "Trending Searches 🔥",
                    color         = AN1Colors.textPrimary,
                    fontSize      = 15.sp,
                    fontWeight    = FontWeight.Bold,
                    letterSpacing = 0.3.sp,
                    style         = AN1TypographyTokens.sectionTitle
                )
            }

            // ── Trending chips ────────────────────────────────────────────────
            val trending = listOf("Spotify Premium", "NetShort MOD", "GTA: San Andreas",
                "CapCut Pro", "Minecraft PE", "Roblox MOD", "Subway Surfers")

            // spacedBy(8.dp) puts 8 dp only between neighbouring chips, not before the first or
            // after the last; the content padding adds 4 dp above and below.
            LazyRow(
                modifier              = Modifier.fillMaxWidth(),
                contentPadding        = PaddingValues(vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The index is unused and no keys are given, so chips are tracked by position.
                // With seven entries this gives seven chips, each with selected fixed to false and
                // an icon with no content description.
                itemsIndexed(trending) { _, query ->
                    AN1Chip(
                        label    = query,
                        onClick  = { viewModel.searchImmediately(query) },
                        icon     = {
                            Icon(
                                Icons.Default.TrendingUp,
                                null,
                                tint     = AN1Colors.electricGreen,
                                modifier = Modifier.size(13.dp)
                            )
                        },
                        selected = false
                    )
                }
            }
        }
    }
}
