package com.an1.ca.core.common

/**
 * Global configuration constants for the AN1 application.
 */
object AppConfig {

    // AN1 API base URL — loaded from SecureConfig
    val BASE_URL: String get() = SecureConfig.baseUrl

    // Unity Ads Configuration
    const val UNITY_GAME_ID = "YOUR_UNITY_GAME_ID"
    const val UNITY_PROJECT_ID = "YOUR_UNITY_PROJECT_ID"
    const val UNITY_REWARDED_PLACEMENT_ID = "rewarded"
    /**
     * Kept false so live ads are requested rather than Unity test ads.
     */
    const val UNITY_ADS_TEST_MODE = false

    // Deep Link scheme/host
    const val DEEP_LINK_SCHEME = "an1"
    const val DEEP_LINK_HOST = "app"
    const val DEEP_LINK_PATH_APP = "app"

    // Database
    const val DATABASE_NAME = "an1_database"

    // DataStore
    const val DATASTORE_NAME = "an1_preferences"

    // Pagination
    const val POSTS_PER_PAGE = 20

    // Caching
    const val CACHE_EXPIRATION_HOURS = 24

    // Search
    const val MAX_RECENT_SEARCHES = 10
    const val SEARCH_DEBOUNCE_MS = 300L

    // Download
    const val DOWNLOAD_CHANNEL_ID = "an1_downloads"
    /**
     * A fixed ID: posting again under 1001 replaces the earlier notification instead of adding
     * one.
     */
    const val DOWNLOAD_NOTIFICATION_ID = 1001

    // UI
    const val SPLASH_SCREEN_DURATION_MS = 1000L
}
