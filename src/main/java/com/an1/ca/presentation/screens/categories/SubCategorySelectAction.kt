/*
 * Updates the shared active-category state and the view model together, in the same order as
 * CategoryChip's click.
 */
package com.an1.ca.presentation.screens.categories

import androidx.compose.runtime.MutableIntState

import com.an1.ca.domain.model.Category

/**
 * Subcategory chip click: marks [subCat] active and selects it.
 */
internal class SubCategorySelectAction(
    private val subCat: Category,
    private val viewModel: CategoriesViewModel,
    private val activeCategoryId: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // Writing the state re-highlights every chip that compares against it.
        activeCategoryId.intValue = subCat.id
        viewModel.selectCategory(subCat.id)
    }
}
