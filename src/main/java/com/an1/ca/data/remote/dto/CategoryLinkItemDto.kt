/*
 * Holds one link entry: an href string and an optional taxonomy name.
 */
package com.an1.ca.data.remote.dto

import com.squareup.moshi.Json

data class CategoryLinkItemDto(
    @Json(name = "href") val href: String?,
    @Json(name = "taxonomy") val taxonomy: String?
)
