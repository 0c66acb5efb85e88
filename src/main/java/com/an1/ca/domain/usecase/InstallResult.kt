package com.an1.ca.domain.usecase

import android.content.Intent

/**
 * Represents the result of an install attempt.
 */
sealed interface InstallResult {
    /** The installation succeeded. */
    object Success : InstallResult

    /** The installation requires permission; navigate the user to settings. */
    data class PermissionRequired(val settingsIntent: Intent) : InstallResult

    /** The installation failed with an error message. */
    data class Error(val message: String) : InstallResult
}
