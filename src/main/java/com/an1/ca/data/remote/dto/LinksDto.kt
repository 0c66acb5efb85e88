/*
 * Maps a JSON links object, where each key holds a list of link entries and curies use their own
 * entry type.
 */
package com.an1.ca.data.remote.dto

import com.squareup.moshi.Json

data class LinksDto(
    @Json(name = "self") val self: List<LinkItemDto>?,
    @Json(name = "collection") val collection: List<LinkItemDto>?,
    @Json(name = "about") val about: List<LinkItemDto>?,
    @Json(name = "author") val author: List<LinkItemDto>?,
    @Json(name = "replies") val replies: List<LinkItemDto>?,
    @Json(name = "version-history") val versionHistory: List<LinkItemDto>?,
    @Json(name = "predecessor-version") val predecessorVersion: List<LinkItemDto>?,
    @Json(name = "wp:featuredmedia") val featuredMedia: List<LinkItemDto>?,
    @Json(name = "wp:attachment") val attachment: List<LinkItemDto>?,
    @Json(name = "wp:term") val term: List<LinkItemDto>?,
    @Json(name = "curies") val curies: List<CuriesDto>?
)
