/*
 * Holds one update offer decoded from JSON by a Moshi-generated adapter, which maps the snake_case
 * keys to the version, download link, dialog text and force flag.
 */
package com.an1.ca.presentation.screens.splash

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppUpdateInfo(
    @Json(name = "version_code") val versionCode: Int,
    @Json(name = "version_name") val versionName: String,
    @Json(name = "update_url") val updateUrl: String,
    @Json(name = "title") val title: String,
    @Json(name = "message") val message: String,
    @Json(name = "force_update") val forceUpdate: Boolean
)
