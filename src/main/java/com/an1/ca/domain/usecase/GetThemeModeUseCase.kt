/*
 * Hands back the preferences manager's theme mode Flow instead of going through the repository, so
 * callers receive values only by collecting that Flow.
 */
package com.an1.ca.domain.usecase

import com.an1.ca.data.local.preferences.PreferencesManager
import com.an1.ca.domain.model.ThemeMode
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * UseCase: Observe theme mode.
 */
class GetThemeModeUseCase @Inject constructor(
    private val preferencesManager: PreferencesManager
) : UseCase<Unit, Flow<ThemeMode>>() {

    override suspend fun invoke(params: Unit): Flow<ThemeMode> =
        preferencesManager.themeMode
}
