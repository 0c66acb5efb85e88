/*
 * Makes a screenshot list that arrives as a JSON string instead of an array decode as an empty
 * list. Any other token goes to Moshi's delegate adapter for the same list type, and encoding is
 * left entirely to that delegate.
 */
package com.an1.ca.core.network

import com.an1.ca.data.remote.dto.ScreenshotDto
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class ScreenshotsAdapter {
    @FromJson
    fun fromJson(reader: JsonReader, delegate: JsonAdapter<List<ScreenshotDto>>): List<ScreenshotDto>? {
        // nextString consumes the string, so the reader is positioned after it before the empty
        // list is returned.
        if (reader.peek() == JsonReader.Token.STRING) {
            // A string value instead of an array is read as an empty list
            reader.nextString()
            return emptyList()
        }
        return delegate.fromJson(reader)
    }

    @ToJson
    fun toJson(writer: JsonWriter, value: List<ScreenshotDto>?, delegate: JsonAdapter<List<ScreenshotDto>>) {
        delegate.toJson(writer, value)
    }
}
