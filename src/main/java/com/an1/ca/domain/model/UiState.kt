/*
 * Models a load as loading, success with data, error, or empty with a message.
 */
package com.an1.ca.domain.model

/**
 * Covariant T lets a state of a subtype pass as its supertype's state.
 */
sealed interface UiState<out T> {
    data class Loading<T>(val isRefreshing: Boolean = false) : UiState<T>
    data class Success<T>(val data: T) : UiState<T>
    data class Error<T>(val message: String, val throwable: Throwable? = null) : UiState<T>
    data class Empty<T>(val message: String) : UiState<T>
}
