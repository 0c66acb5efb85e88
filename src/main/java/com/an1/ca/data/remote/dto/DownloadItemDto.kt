/*
 * Maps one downloadable file entry from the backend JSON, read from its snake_case download_ keys.
 */
package com.an1.ca.data.remote.dto

import com.squareup.moshi.Json

/**
 * Size and version arrive as strings, not numbers, and every field defaults to null.
 */
data class DownloadItemDto(

    @Json(name = "download_name")
    val downloadName: String? = null,

    @Json(name = "download_version")
    val downloadVersion: String? = null,

    @Json(name = "download_mod_info")
    val downloadModInfo: String? = null,

    @Json(name = "download_size")
    val downloadSize: String? = null,

    @Json(name = "download_url")
    val downloadUrl: String? = null,
)
