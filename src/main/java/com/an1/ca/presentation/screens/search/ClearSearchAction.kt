/*
 * Wraps the view model's clearSearch call as a plain () -> Unit callback.
 */
package com.an1.ca.presentation.screens.search

internal class ClearSearchAction(
    private val viewModel: SearchViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.clearSearch()
    }
}
