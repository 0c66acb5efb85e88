/*
 * Draws one selectable category chip in a lazy list, picking its category from a shared list by
 * index. Whether it is selected comes from the shared activeCategoryId state. A chip whose id
 * matches gets a purple fill and border with bold white text, and chips that read that state
 * recompose when it changes. A click goes to SubCategorySelectAction, which gets the category, the
 * view model and the same state holder.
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

import com.an1.ca.domain.model.Category
import com.an1.ca.presentation.theme.AN1Colors

class CategoryListItem(
    private val items: List<Category>,
    private val activeCategoryId: MutableIntState,
    private val viewModel: CategoriesViewModel
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // The index i must lie within items, or the lookup throws IndexOutOfBoundsException; the
        // scope argument is not used.
        val category = items[i]
        // For example, with activeCategoryId at 5, only the chip whose category id is 5 counts as
        // selected.
        val selected = activeCategoryId.intValue == category.id
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(20.dp))
                .background(if (selected) AN1Colors.brightPurple else AN1Colors.darkSurfaceElevated)
                .border(
                    1.dp,
                    if (selected) AN1Colors.brightPurple else AN1Colors.darkBorder,
                    RoundedCornerShape(20.dp)
                )
                .clickable(onClick = SubCategorySelectAction(category, viewModel, activeCategoryId))
                .padding(horizontal = 14.dp, vertical = 6.dp)
        ) {
            Text(
                text = category.name,
                fontSize = 13.sp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                color = if (selected) Color.White else AN1Colors.textSecondary
            )
        }
    }
}
