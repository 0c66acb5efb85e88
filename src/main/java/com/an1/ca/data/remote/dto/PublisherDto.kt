/*
 * Models a publisher by its name, its nested logo and a type read from the @type key.
 */
package com.an1.ca.data.remote.dto

import com.squareup.moshi.Json

data class PublisherDto(
    @Json(name = "@type") val type: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "logo") val logo: LogoDto?
)
