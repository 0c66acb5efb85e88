package com.an1.ca.data.remote.dto

import com.squareup.moshi.Json

/**
 * An app post as the backend sends it, wrapped in [KingRtkWrapperDto].
 */
data class KingRtkPostDto(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "slug") val slug: String? = null,
    @Json(name = "permalink") val permalink: String? = null,
    @Json(name = "app_name") val appName: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "version") val version: String? = null,
    @Json(name = "size") val size: String? = null,
    @Json(name = "developer") val developer: String? = null,
    @Json(name = "mods") val mods: String? = null,
    @Json(name = "rating") val rating: String? = null,
    @Json(name = "votes") val votes: String? = null,
    @Json(name = "requires") val requires: String? = null,
    @Json(name = "rated") val rated: String? = null,
    @Json(name = "price") val price: String? = null,
    @Json(name = "platform") val platform: String? = null,
    @Json(name = "mod_info") val modInfo: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "whats_new") val whatsNew: String? = null,
    @Json(name = "package_name") val packageName: String? = null,
    @Json(name = "poster") val poster: String? = null,
    @Json(name = "thumbnail_url") val thumbnailUrl: String? = null,
    @Json(name = "content") val content: String? = null,
    @Json(name = "meta_description") val metaDescription: String? = null,
    @Json(name = "screenshots") val screenshots: List<ScreenshotDto>? = null,
    @Json(name = "downloads") val downloads: List<DownloadItemDto>? = null,
)

data class KingRtkWrapperDto(
    @Json(name = "kingrtk") val kingrtk: KingRtkPostDto? = null,
)
