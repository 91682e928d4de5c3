/*
 * Converts ServerError to and from a JSON object with one required string field, error. fromJson
 * skips every other key and throws if error is null or absent, and toJson throws if it is given a
 * null ServerError.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ServerErrorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ServerError>() {
    private val options: JsonReader.Options = JsonReader.Options.of("error")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "error")

    /**
     * Capacity 33 is the exact length: 21 for the prefix, 11 for ServerError and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ServerError").append(')')
    }

    override fun fromJson(reader: JsonReader): ServerError {
        var error: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null fails here through unexpectedNull, while a key that never
                // appears fails after the loop through missingProperty.
                0 -> error = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("error",
                    "error", reader)
            }
        }
        reader.endObject()
        return ServerError(
            error = error ?: throw Util.missingProperty("error", "error", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ServerError?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error")
        stringAdapter.toJson(writer, value_.error)
        writer.endObject()
    }
}
