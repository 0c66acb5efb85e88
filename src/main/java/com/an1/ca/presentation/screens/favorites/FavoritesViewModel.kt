/*
 * Keeps the favourites screen state. When the view model is created it subscribes to the
 * observe-favourites use case and copies each emitted list into a state flow that the UI reads.
 * toggleFavorite only hands the post to the toggle use case, so the screen shows the change only
 * after the observed flow emits again.
 */
package com.an1.ca.presentation.screens.favorites

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.an1.ca.domain.model.AppPost
import com.an1.ca.domain.usecase.GetFavoritesUseCase
import com.an1.ca.domain.usecase.ObserveFavoritesUseCase
import com.an1.ca.domain.usecase.ToggleFavoriteUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class FavoritesViewModel @Inject constructor(
    private val getFavoritesUseCase: GetFavoritesUseCase,
    private val observeFavoritesUseCase: ObserveFavoritesUseCase,
    private val toggleFavoriteUseCase: ToggleFavoriteUseCase,
) : ViewModel() {

    data class FavoritesUiState(
        val favorites: List<AppPost> = emptyList(),
    ) {
        /**
         * Computed from the list on every read, so it always matches favorites, including in
         * copies made by copy().
         */
        val isEmpty: Boolean get() = favorites.isEmpty()
    }

    private val _uiState = MutableStateFlow(FavoritesUiState())
    val uiState: StateFlow<FavoritesUiState> = _uiState

    init {
        observeFavorites()
    }

    private fun observeFavorites() {
        viewModelScope.launch {
            // Collection runs until viewModelScope is cancelled, and each emission replaces the
            // whole list rather than merging into it.
            observeFavoritesUseCase(Unit).collect { posts ->
                _uiState.update { it.copy(favorites = posts) }
            }
        }
    }

    fun toggleFavorite(post: AppPost) {
        viewModelScope.launch {
            // The result is ignored, because state changes arrive only through the collection
            // above.
            toggleFavoriteUseCase(ToggleFavoriteUseCase.Params(post))
        }
    }

    fun refresh() { }
}
