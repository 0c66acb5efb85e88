/*
 * Maps one category object from the backend JSON, both in the categories response and in the home
 * payload.
 */
package com.an1.ca.data.remote.dto

import com.squareup.moshi.Json

/**
 * Every property is nullable, so callers must null-check id before passing it to getCategoryApps.
 */
data class CategoryDto(

    @Json(name = "id")
    val id: Int? = null,

    @Json(name = "count")
    val count: Int? = null,

    @Json(name = "description")
    val description: String? = null,

    @Json(name = "link")
    val link: String? = null,

    @Json(name = "name")
    val name: String? = null,

    @Json(name = "slug")
    val slug: String? = null,

    @Json(name = "taxonomy")
    val taxonomy: String? = null,

    @Json(name = "parent")
    val parent: Int? = null,
)
