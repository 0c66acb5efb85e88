package com.an1.ca.data.local.preferences

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import com.an1.ca.core.common.AppConfig
import com.an1.ca.domain.model.ThemeMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The app's settings in one DataStore file. Defaults match SettingsUiState.
 */
class PreferencesManager(context: Context) {

    private val dataStore = PreferenceDataStoreFactory.create {
        context.preferencesDataStoreFile(AppConfig.DATASTORE_NAME)
    }

    val themeMode: Flow<ThemeMode> = dataStore.data.map { prefs ->
        prefs[THEME_MODE]?.let { name -> ThemeMode.entries.find { it.name == name } } ?: ThemeMode.SYSTEM
    }
    val notificationsEnabled: Flow<Boolean> = dataStore.data.map { it[NOTIFICATIONS_ENABLED] ?: true }
    val downloadWifiOnly: Flow<Boolean> = dataStore.data.map { it[DOWNLOAD_WIFI_ONLY] ?: false }
    val autoRefresh: Flow<Boolean> = dataStore.data.map { it[AUTO_REFRESH] ?: true }

    suspend fun setThemeMode(mode: ThemeMode) = set(THEME_MODE, mode.name)
    suspend fun setNotificationsEnabled(enabled: Boolean) = set(NOTIFICATIONS_ENABLED, enabled)
    suspend fun setDownloadWifiOnly(enabled: Boolean) = set(DOWNLOAD_WIFI_ONLY, enabled)
    suspend fun setAutoRefresh(enabled: Boolean) = set(AUTO_REFRESH, enabled)

    private suspend fun <T> set(key: Preferences.Key<T>, value: T) {
        dataStore.edit { it[key] = value }
    }

    private companion object {
        val THEME_MODE = stringPreferencesKey("theme_mode")
        val NOTIFICATIONS_ENABLED = booleanPreferencesKey("notifications_enabled")
        val DOWNLOAD_WIFI_ONLY = booleanPreferencesKey("download_wifi_only")
        val AUTO_REFRESH = booleanPreferencesKey("auto_refresh")
    }
}
