/*
 * Wraps the view model as a callback that searches "Tools".
 */
package com.an1.ca.presentation.screens.search

class SearchTools(
    private val viewModel: SearchViewModel,
) : Function0<Unit> {
    override fun invoke(): Unit = viewModel.searchImmediately("Tools")
}
