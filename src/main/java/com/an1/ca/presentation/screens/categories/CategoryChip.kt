/*
 * Draws a rounded "All <name>" filter chip as a lazy list item. Its colours depend on whether the
 * shared activeCategoryId currently holds this chip's categoryId. A click first writes categoryId
 * into that shared state and then calls viewModel.selectCategory. Any chip that compares against
 * the same state therefore switches its highlight on the next recomposition.
 */
package com.an1.ca.presentation.screens.categories

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.an1.ca.presentation.theme.AN1Colors

/**
 * The "All ..." filter chip; clicking it marks [categoryId] active and selects it.
 * LazyItemScope receiver required so the `item {}` slot accepts composable emission.
 */
@Composable
private fun LazyItemScope.CategoryChip(
    categoryId: Int,
    activeCategoryId: MutableIntState,
    viewModel: CategoriesViewModel,
    categoryName: String,
) {
    // Reading intValue during composition makes the chip recompose when the state changes.
    // Example: with state 5 and categoryId 5, the chip gets a bright purple fill and border and
    // white bold text. With state 7, it falls back to the elevated surface, dark border and
    // secondary medium text.
    val isSelected = activeCategoryId.intValue == categoryId
    // Modifier order matters here: clip comes before background so the fill keeps the 20dp rounded
    // shape. Padding comes after clickable so the padded area also responds to taps.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(20.dp))
            .background(if (isSelected) AN1Colors.brightPurple else AN1Colors.darkSurfaceElevated)
            .border(
                1.dp,
                if (isSelected) AN1Colors.brightPurple else AN1Colors.darkBorder,
                RoundedCornerShape(20.dp),
            )
            .clickable { activeCategoryId.intValue = categoryId; viewModel.selectCategory(categoryId) }
            .padding(horizontal = 14.dp, vertical = 6.dp),
    ) {
        Text(
            "All $categoryName",
            color = if (isSelected) Color.White else AN1Colors.textSecondary,
            fontSize = 13.sp,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
        )
    }
}
