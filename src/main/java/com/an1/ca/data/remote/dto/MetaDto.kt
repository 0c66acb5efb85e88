/*
 * Wraps the footnotes string of a JSON meta object, which is null when absent.
 */
package com.an1.ca.data.remote.dto

import com.squareup.moshi.Json

data class MetaDto(
    @Json(name = "footnotes") val footnotes: String?
)
