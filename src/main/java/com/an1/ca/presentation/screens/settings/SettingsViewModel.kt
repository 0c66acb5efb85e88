/*
 * Holds the settings screen's state and writes the user's changes to storage. On creation it
 * starts one coroutine that keeps following the theme flow and reads the notifications, Wi-Fi-only
 * download and auto-refresh settings once each. It merges every result into a single StateFlow
 * that the screen observes. Each setter saves its value first and only then copies it into the
 * state. Clearing the cache goes through its own use case and leaves the state unchanged.
 */
package com.an1.ca.presentation.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.an1.ca.data.local.preferences.PreferencesManager
import com.an1.ca.domain.model.ThemeMode
import com.an1.ca.domain.usecase.ClearCacheUseCase
import com.an1.ca.domain.usecase.GetThemeModeUseCase
import com.an1.ca.domain.usecase.SetThemeModeUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val getThemeModeUseCase: GetThemeModeUseCase,
    private val setThemeModeUseCase: SetThemeModeUseCase,
    private val preferencesManager: PreferencesManager,
    private val clearCacheUseCase: ClearCacheUseCase
) : ViewModel() {

    /**
     * Only this class writes it. The screen sees the read-only view and gets the defaults until
     * loadSettings fills them in.
     */
    private val _uiState = MutableStateFlow(SettingsUiState())
    val uiState: StateFlow<SettingsUiState> = _uiState

    init {
        loadSettings()
    }

    private fun loadSettings() {
        viewModelScope.launch {
            // The theme flow never completes, so it is collected in its own coroutine and each
            // emission updates the state as it arrives; the reads below run at once.
            launch {
                getThemeModeUseCase(Unit).collect { theme ->
                    _uiState.update { it.copy(themeMode = theme) }
                }
            }

            // Load other settings
            val notifications = preferencesManager.notificationsEnabled.first()
            // Each read takes just the current value and stops, so a later change to these
            // preferences made elsewhere is not picked up here.
            val downloadWifi = preferencesManager.downloadWifiOnly.first()
            val autoRefresh = preferencesManager.autoRefresh.first()

            // update applies the copy to the latest state, so a theme value the collector wrote in
            // the meantime is kept.
            _uiState.update {
                it.copy(
                    notificationsEnabled = notifications,
                    downloadWifiOnly = downloadWifi,
                    autoRefresh = autoRefresh
                )
            }
        }
    }

    fun setThemeMode(themeMode: ThemeMode) {
        viewModelScope.launch {
            // If the write throws, the coroutine ends before the state update and the state keeps
            // its old value.
            setThemeModeUseCase(SetThemeModeUseCase.Params(themeMode))
            _uiState.update { it.copy(themeMode = themeMode) }
        }
    }

    fun setNotificationsEnabled(enabled: Boolean) {
        viewModelScope.launch {
            preferencesManager.setNotificationsEnabled(enabled)
            _uiState.update { it.copy(notificationsEnabled = enabled) }
        }
    }

    fun setDownloadWifiOnly(enabled: Boolean) {
        viewModelScope.launch {
            preferencesManager.setDownloadWifiOnly(enabled)
            _uiState.update { it.copy(downloadWifiOnly = enabled) }
        }
    }

    fun setAutoRefresh(enabled: Boolean) {
        viewModelScope.launch {
            preferencesManager.setAutoRefresh(enabled)
            _uiState.update { it.copy(autoRefresh = enabled) }
        }
    }

    fun clearCache() {
        viewModelScope.launch { clearCacheUseCase(Unit) }
    }

    /**
     * appVersion is never changed by this class, so it always shows its default.
     */
    data class SettingsUiState(
        val themeMode: ThemeMode = ThemeMode.SYSTEM,
        val notificationsEnabled: Boolean = true,
        val downloadWifiOnly: Boolean = false,
        val autoRefresh: Boolean = true,
        val appVersion: String = "1.0.0"
    )
}
