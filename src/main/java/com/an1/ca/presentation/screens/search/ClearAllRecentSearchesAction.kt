/*
 * Wraps the view model's clear-all-recent-searches call as a plain () -> Unit callback.
 */
package com.an1.ca.presentation.screens.search

internal class ClearAllRecentSearchesAction(
    private val viewModel: SearchViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.clearAllRecentSearches()
    }
}
