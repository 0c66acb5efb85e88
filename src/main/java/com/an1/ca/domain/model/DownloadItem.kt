/*
 * A serializable download entry with nullable fields and two derived values.
 */
package com.an1.ca.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class DownloadItem(
    val downloadName: String?,
    val downloadVersion: String?,
    val downloadModInfo: String?,
    val downloadSize: String?,
    val downloadUrl: String?
) {
    val displayName: String get() = downloadName ?: "APK"
    /**
     * A null URL gives false; "https" also passes the prefix check.
     */
    val isValidUrl: Boolean get() = downloadUrl?.startsWith("http") == true
}
