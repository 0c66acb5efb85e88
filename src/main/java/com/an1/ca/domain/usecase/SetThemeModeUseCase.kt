/*
 * Stores a chosen ThemeMode by passing it from Params straight to PreferencesManager.setThemeMode;
 * it returns Unit, so callers get no success value.
 */
package com.an1.ca.domain.usecase

import com.an1.ca.data.local.preferences.PreferencesManager
import com.an1.ca.domain.model.ThemeMode
import javax.inject.Inject

class SetThemeModeUseCase @Inject constructor(
    private val preferencesManager: PreferencesManager
) : UseCase<SetThemeModeUseCase.Params, Unit>() {

    override suspend fun invoke(params: Params) {
        preferencesManager.setThemeMode(params.themeMode)
    }
    
    data class Params(
        val themeMode: ThemeMode
    )
}
