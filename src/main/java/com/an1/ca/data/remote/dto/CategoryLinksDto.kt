/*
 * Groups link-entry lists by relation key, with the "wp:post_type" key mapped to postType.
 */
package com.an1.ca.data.remote.dto

import com.squareup.moshi.Json

data class CategoryLinksDto(
    @Json(name = "self") val self: List<CategoryLinkItemDto>?,
    @Json(name = "collection") val collection: List<CategoryLinkItemDto>?,
    @Json(name = "about") val about: List<CategoryLinkItemDto>?,
    @Json(name = "wp:post_type") val postType: List<CategoryLinkItemDto>?,
    @Json(name = "curies") val curies: List<CuriesDto>?
)
