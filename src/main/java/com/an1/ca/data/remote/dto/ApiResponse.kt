package com.an1.ca.data.remote.dto

import com.squareup.moshi.Json

/**
 * Generic envelope that the backend wraps every JSON response inside.
 *
 * @param T the payload type (list, object, etc.)
 */
data class ApiResponse<T>(

    @Json(name = "success")
    val success: Boolean? = true,

    @Json(name = "data")
    val data: T? = null,

    @Json(name = "pagination")
    val pagination: PaginationDto? = null,

    @Json(name = "message")
    val message: String? = null,
)
