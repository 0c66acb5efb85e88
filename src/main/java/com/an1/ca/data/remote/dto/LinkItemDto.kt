/*
 * One link entry with an href, an embeddable flag and an optional taxonomy.
 */
package com.an1.ca.data.remote.dto

import com.squareup.moshi.Json

data class LinkItemDto(
    @Json(name = "href") val href: String?,
    @Json(name = "embeddable") val embeddable: Boolean?,
    @Json(name = "taxonomy") val taxonomy: String?
)
