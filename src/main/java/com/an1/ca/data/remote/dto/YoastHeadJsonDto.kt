/*
 * Holds a page's head metadata (title, robots, canonical, Open Graph and Twitter fields, schema)
 * as Moshi decodes it, with each @Json name mapping a snake_case key onto a camelCase property.
 */
package com.an1.ca.data.remote.dto

import com.squareup.moshi.Json

/**
 * Every property is nullable, so a JSON null for any key is accepted; robots, og_image and schema
 * nest further DTOs.
 */
data class YoastHeadJsonDto(
    @Json(name = "title")    val title: String?,
    @Json(name = "description") val description: String?,
    @Json(name = "robots")   val robots: RobotsDto?,
    @Json(name = "canonical") val canonical: String?,
    @Json(name = "og_title")       val ogTitle: String?,
    @Json(name = "og_description") val ogDescription: String?,
    @Json(name = "og_type")        val ogType: String?,
    @Json(name = "og_url")         val ogUrl: String?,
    @Json(name = "og_image")       val ogImage: List<OgImageDto>?,
    @Json(name = "twitter_card")        val twitterCard: String?,
    @Json(name = "twitter_title")       val twitterTitle: String?,
    @Json(name = "twitter_description") val twitterDescription: String?,
    @Json(name = "twitter_image")       val twitterImage: String?,
    @Json(name = "schema")   val schema: SchemaDto?
)
