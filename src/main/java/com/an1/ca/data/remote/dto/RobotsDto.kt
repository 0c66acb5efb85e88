/*
 * Holds the index and follow flags, each null when the JSON leaves it out.
 */
package com.an1.ca.data.remote.dto

import com.squareup.moshi.Json

data class RobotsDto(
    @Json(name = "index") val index: Boolean?,
    @Json(name = "follow") val follow: Boolean?
)
