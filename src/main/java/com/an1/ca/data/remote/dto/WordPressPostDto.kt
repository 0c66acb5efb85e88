/*
 * Holds one post object parsed by Moshi from JSON, mapping each snake_case key such as date_gmt or
 * featured_media to a camelCase property through its @Json name. Nested objects go to other DTO
 * types, while author, featured_media, categories and tags hold only Int values.
 */
package com.an1.ca.data.remote.dto

import com.squareup.moshi.Json

/**
 * Every property is nullable, so a key that is null in the JSON parses as null; callers must
 * null-check each field before use.
 */
data class WordPressPostDto(
    @Json(name = "id") val id: Int?,
    @Json(name = "date") val date: String?,
    @Json(name = "date_gmt") val dateGmt: String?,
    @Json(name = "guid") val guid: GuidDto?,
    @Json(name = "modified") val modified: String?,
    @Json(name = "modified_gmt") val modifiedGmt: String?,
    @Json(name = "slug") val slug: String?,
    @Json(name = "status") val status: String?,
    @Json(name = "type") val type: String?,
    @Json(name = "link") val link: String?,
    @Json(name = "title") val title: TitleDto?,
    @Json(name = "content") val content: ContentDto?,
    @Json(name = "excerpt") val excerpt: ContentDto?,
    @Json(name = "author") val author: Int?,
    @Json(name = "featured_media") val featuredMedia: Int?,
    @Json(name = "comment_status") val commentStatus: String?,
    @Json(name = "ping_status") val pingStatus: String?,
    @Json(name = "sticky") val sticky: Boolean?,
    @Json(name = "template") val template: String?,
    @Json(name = "format") val format: String?,
    @Json(name = "meta") val meta: MetaDto?,
    @Json(name = "categories") val categories: List<Int>?,
    @Json(name = "tags") val tags: List<Int>?,
    @Json(name = "kingrtk") val kingrtk: KingRtkPostDto?,
    @Json(name = "_links") val links: LinksDto?,
    @Json(name = "yoast_head") val yoastHead: String?,
    @Json(name = "yoast_head_json") val yoastHeadJson: YoastHeadJsonDto?
)
