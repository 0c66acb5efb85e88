package com.an1.ca.data.remote.dto

import com.squareup.moshi.Json

/**
 * Pagination metadata in the API response.
 */
data class PaginationDto(
    @Json(name = "page") val page: Int? = 1,
    @Json(name = "per_page") val perPage: Int? = 20,
    @Json(name = "total") val total: Int? = 0,
    @Json(name = "total_pages") val totalPages: Int? = 1
)
