/*
 * Lays out one row of category cards in a lazy list, where each entry of items is an already split
 * row. Every card gets equal weight and navigates to its category on click through
 * NavigateToCategory. Its image is looked up by category id and is passed as null when the map has
 * no entry.
 */
package com.an1.ca.presentation.screens.categories

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.an1.ca.domain.model.Category
import com.an1.ca.presentation.components.AN1CategoryCard

class CategoryRowItem(
    private val items: List<List<Category>>,
    private val categoryImages: Map<Int, String>,
    private val navController: NavController
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val row = items[i]
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            row.forEach { category ->
                AN1CategoryCard(
                    category = category,
                    imageUrl = categoryImages[category.id],
                    onClick = NavigateToCategory(navController, category),
                    modifier = Modifier.weight(1f)
                )
            }
            // A row with a single card gets an equal-weight spacer, so the card takes about half
            // the width instead of stretching across the row.
            if (row.size == 1) Spacer(modifier = Modifier.weight(1f))
        }
    }
}
