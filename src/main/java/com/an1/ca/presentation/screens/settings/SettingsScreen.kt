/*
 * Lays out the settings screen as a back-arrow header over a LazyColumn of four items. Each item
 * is an object built from the collected UI state and the view model, then invoked inside
 * with(...). Shared helpers give every group the same look: SettingsSection frames a titled card,
 * SettingsSwitchItem and SettingsActionItem make whole-row toggles and taps, and ThemeSelector
 * lists the three theme modes. Data flows one way: rows show the values passed in and report
 * changes through callbacks.
 */
package com.an1.ca.presentation.screens.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.an1.ca.R
import com.an1.ca.domain.model.ThemeMode

/**
 * Theme, notifications, download preferences and clear cache. Drawn in the Material colours, so
 * the theme chosen here shows at once.
 */
@Composable
fun SettingsScreen(navController: NavController, viewModel: SettingsViewModel = hiltViewModel()) {
    // Passed on as the State object itself, so each item reads the current value when it composes.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).statusBarsPadding()) {
        Row(modifier = Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // NavigateBack is an action object built around the NavController.
            IconButton(onClick = NavigateBack(navController)) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back_button), tint = MaterialTheme.colorScheme.onBackground)
            }
            Text(
                stringResource(R.string.settings_title),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // with(...) makes the item object the receiver, and invoke() runs on it while the
            // enclosing LazyItemScope stays an implicit receiver.
            item { with(ThemeSettingItem(uiState, viewModel)) { invoke() } }
            item { with(NotificationsSettingItem(uiState, viewModel)) { invoke() } }
            item { with(DownloadSettingItems(uiState, viewModel)) { invoke() } }
            // Clear cache takes only the view model, since it shows no stored state.
            item { with(ClearCacheSettingItem(viewModel)) { invoke() } }
        }
    }
}

/** A titled card holding one group of settings. */
@Composable
internal fun SettingsSection(title: String, icon: ImageVector, content: @Composable ColumnScope.() -> Unit) {
    // clip comes before background so the fill follows the 16 dp rounded corners; padding comes
    // last so it insets the content inside the card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .padding(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, null, tint = MaterialTheme.colorScheme.primary, modifier = Modifier.size(20.dp))
            Spacer(Modifier.width(8.dp))
            Text(title, color = MaterialTheme.colorScheme.onSurface, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }
        // A Spacer sized 8 dp leaves an 8 dp gap between the header row and the content.
        Spacer(Modifier.size(8.dp))
        // The content runs in this ColumnScope, so its rows stack under the header.
        content()
    }
}

/** A setting with a switch; the whole row toggles it. */
@Composable
internal fun SettingsSwitchItem(title: String, description: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // toggleable with role Switch makes the whole row a single accessible toggle; a tap calls
    // onCheckedChange with !checked.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .toggleable(value = checked, role = Role.Switch, onValueChange = onCheckedChange)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        SettingsTexts(title, description, Modifier.weight(1f))
        // A null onCheckedChange makes the switch display-only, so taps go to the row and are not
        // handled twice.
        Switch(checked = checked, onCheckedChange = null)
    }
}

/** A setting that does something when tapped. */
@Composable
internal fun SettingsActionItem(title: String, description: String, icon: ImageVector, onClick: () -> Unit) {
    // clickable comes before padding, so the ripple and touch area cover the padding as well.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        SettingsTexts(title, description, Modifier.weight(1f))
        Icon(icon, null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/**
 * Shared title and description pair. The caller's modifier, weight(1f) in both rows, lets the
 * texts fill the width left of the trailing control.
 */
@Composable
private fun SettingsTexts(title: String, description: String, modifier: Modifier) {
    Column(modifier = modifier) {
        Text(title, color = MaterialTheme.colorScheme.onSurface, fontSize = 15.sp)
        Text(description, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
    }
}

/** Light, dark or the system's choice. */
@Composable
internal fun ThemeSelector(currentTheme: ThemeMode, onThemeChange: (ThemeMode) -> Unit) {
    Column {
        // The order of this list sets the on-screen order of the options: light, dark, system.
        listOf(
            ThemeMode.LIGHT to R.string.theme_light,
            ThemeMode.DARK to R.string.theme_dark,
            ThemeMode.SYSTEM to R.string.theme_system
        ).forEach { (mode, label) ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(selected = currentTheme == mode, role = Role.RadioButton, onClick = { onThemeChange(mode) })
                    .padding(vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // As with the switch, onClick is null: selectable on the row handles the tap and
                // announces a radio button. A row shows as selected only when currentTheme equals
                // its mode.
                RadioButton(selected = currentTheme == mode, onClick = null)
                Spacer(Modifier.width(8.dp))
                Text(stringResource(label), color = MaterialTheme.colorScheme.onSurface, fontSize = 15.sp)
            }
        }
    }
}
