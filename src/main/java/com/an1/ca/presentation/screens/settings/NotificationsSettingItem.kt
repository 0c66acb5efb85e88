/*
 * Renders the notifications section with one switch row. Its checked value comes from the shared
 * settings UI state, and each toggle is passed to the view model. The section header and the
 * switch title use the same string resource.
 */
package com.an1.ca.presentation.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.an1.ca.R

/** Notifications setting item content for the settings list. */
internal class NotificationsSettingItem(
    private val uiState: State<SettingsViewModel.SettingsUiState>,
    private val viewModel: SettingsViewModel
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        SettingsSection(
            title = stringResource(R.string.notifications_setting),
            icon = Icons.Default.Notifications
        ) {
            SettingsSwitchItem(
                title = stringResource(R.string.notifications_setting),
                description = "Receive notifications for new apps and updates",
                checked = uiState.value.notificationsEnabled,
                onCheckedChange = { viewModel.setNotificationsEnabled(it) }
            )
        }
    }
}
