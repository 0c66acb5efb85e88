/*
 * Makes a download list that arrives as a JSON string instead of an array decode as an empty list.
 * Any other token goes to the delegate adapter that Moshi supplies for the same list type.
 */
package com.an1.ca.core.network

import com.an1.ca.data.remote.dto.DownloadItemDto
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class DownloadsAdapter {
    @FromJson
    fun fromJson(reader: JsonReader, delegate: JsonAdapter<List<DownloadItemDto>>): List<DownloadItemDto>? {
        // The string is consumed so the reader moves past the value before returning.
        if (reader.peek() == JsonReader.Token.STRING) {
            // A string value instead of an array is read as an empty list
            reader.nextString()
            return emptyList()
        }
        return delegate.fromJson(reader)
    }

    @ToJson
    fun toJson(writer: JsonWriter, value: List<DownloadItemDto>?, delegate: JsonAdapter<List<DownloadItemDto>>) {
        // Encoding only delegates, so lists are written in the delegate's normal form.
        delegate.toJson(writer, value)
    }
}
