/*
 * Outcome of APK validation: parsed package metadata on success, or a failure message.
 */
package com.an1.ca.core.util

sealed interface ValidationResult {
    data class Success(val packageName: String, val versionName: String, val versionCode: Long) : ValidationResult
    data class Failure(val message: String) : ValidationResult
}
