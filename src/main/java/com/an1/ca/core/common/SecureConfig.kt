package com.an1.ca.core.common

/**
 * What the app reaches. Each value is a system property read at every use, so a run or a test can
 * point the app elsewhere before the first call; the defaults are the stub backend on this machine.
 */
object SecureConfig {
    /** Always ends in "/", as Retrofit requires. */
    val baseUrl: String
        get() = System.getProperty("app.baseUrl", "https://localhost:8443/api/").removeSuffix("/") + "/"

    val updateInfoUrl: String
        get() = System.getProperty("app.updateInfoUrl", "https://localhost:8443/update.json")

    val telegramUrl: String
        get() = System.getProperty("app.telegramUrl", "https://localhost:8443/telegram")

    val userAgent: String
        get() = System.getProperty("app.userAgent", "CatalogueClient/1.0 (Android)")
}
