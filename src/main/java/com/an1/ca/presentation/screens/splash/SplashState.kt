/*
 * Models the splash flow as a sealed set of states: checking, no update, update offered,
 * downloading with progress, and downloaded with a file path.
 */
package com.an1.ca.presentation.screens.splash

sealed interface SplashState {
    object Checking : SplashState
    object NoUpdate : SplashState
    data class UpdateAvailable(val updateInfo: AppUpdateInfo) : SplashState
    data class Downloading(
        val updateInfo: AppUpdateInfo,
        val progress: Float,
        val speed: String,
        val sizeText: String
    ) : SplashState
    data class Downloaded(val updateInfo: AppUpdateInfo, val filePath: String) : SplashState
}
