/*
 * Renders the download preferences section with two switch rows, Wi-Fi-only downloads and auto
 * refresh, each bound to a field of the shared settings UI state. A switch holds no local state:
 * toggling calls the matching view model setter, and the switch shows the new value once the state
 * it reads changes.
 */
package com.an1.ca.presentation.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.an1.ca.R

/** Download settings item content for the settings list. */
internal class DownloadSettingItems(
    private val uiState: State<SettingsViewModel.SettingsUiState>,
    private val viewModel: SettingsViewModel
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        SettingsSection(
            title = stringResource(R.string.download_preferences),
            icon = Icons.Default.Download
        ) {
            SettingsSwitchItem(
                title = "Download on Wi-Fi only",
                description = "Only download APKs when connected to Wi-Fi",
                checked = uiState.value.downloadWifiOnly,
                onCheckedChange = { viewModel.setDownloadWifiOnly(it) }
            )

            SettingsSwitchItem(
                title = "Auto refresh",
                description = "Automatically refresh content on app start",
                checked = uiState.value.autoRefresh,
                onCheckedChange = { viewModel.setAutoRefresh(it) }
            )
        }
    }
}
