/*
 * Renders the theme section by passing the current theme mode from the shared settings UI state to
 * a theme selector and sending each selection back to the view model's setter.
 */
package com.an1.ca.presentation.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Palette
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.an1.ca.R

/** Theme setting item content for the settings list. */
internal class ThemeSettingItem(
    private val uiState: State<SettingsViewModel.SettingsUiState>,
    private val viewModel: SettingsViewModel
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        SettingsSection(
            title = stringResource(R.string.theme_setting),
            icon = Icons.Default.Palette
        ) {
            ThemeSelector(
                currentTheme = uiState.value.themeMode,
                onThemeChange = { viewModel.setThemeMode(it) }
            )
        }
    }
}
