/*
 * Renders a settings section with one action row that asks the view model to clear its cache when
 * tapped. The composable is an operator extension on LazyItemScope, so it is called from inside a
 * lazy list item.
 */
package com.an1.ca.presentation.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.an1.ca.R

/** Clear cache setting item content for the settings list. */
internal class ClearCacheSettingItem(
    private val viewModel: SettingsViewModel
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        SettingsSection(
            title = stringResource(R.string.clear_cache),
            icon = Icons.Default.Delete
        ) {
            SettingsActionItem(
                title = stringResource(R.string.clear_cache),
                description = "Clear cached data to free up space",
                icon = Icons.Default.Delete,
                onClick = { 
                    viewModel.clearCache()
                }
            )
        }
    }
}
