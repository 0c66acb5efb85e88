package com.an1.ca.domain.repository

/**
 * Sealed Result type for type-safe error handling across layers.
 * Use Result<T> instead of throwing exceptions in repository/use-case returns.
 * Pattern: Result.Success(data) or Result.Error(message, exception).
 */
sealed interface Result<out T> {
    /**
     * Error never holds a T, so with the out variance one Error can stand for any Result type.
     */
    data class Success<out T>(val data: T) : Result<T>
    data class Error<out T>(val message: String, val exception: Throwable? = null) : Result<T>

    val isSuccess: Boolean get() = this is Success
    val isError: Boolean get() = this is Error

    fun getOrNull(): T? = when (this) {
        is Success -> data
        is Error -> null
    }

    fun getOrThrow(): T = when (this) {
        is Success -> data
        is Error -> throw exception ?: RuntimeException(message)
    }

    companion object {
        fun <T> success(data: T): Result<T> = Success(data)
        fun <T> error(message: String, exception: Throwable? = null): Result<T> =
            Error(message, exception)
    }
}
