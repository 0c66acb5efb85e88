/*
 * Moshi reads a JSON object into nullable text fields, mapping the "@context" and "@type" keys by
 * explicit name and the author and publisher objects into nested DTOs.
 */
package com.an1.ca.data.remote.dto

import com.squareup.moshi.Json

/**
 * Every property is nullable, so a missing key yields null.
 */
data class SchemaDto(
    @param:Json(name = "@context") val context: String?,
    @param:Json(name = "@type") val type: String?,
    @param:Json(name = "headline") val headline: String?,
    @param:Json(name = "description") val description: String?,
    @param:Json(name = "image") val image: String?,
    @param:Json(name = "datePublished") val datePublished: String?,
    @param:Json(name = "dateModified") val dateModified: String?,
    @param:Json(name = "author") val author: AuthorDto?,
    @param:Json(name = "publisher") val publisher: PublisherDto?,
)
