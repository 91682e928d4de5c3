/*
 * Reads and writes PropertiesResponse as an object with one required key, properties. Its JSON
 * array is handled by a List<PropertyItem> adapter obtained from Moshi, and each element is parsed
 * by whatever adapter Moshi holds for PropertyItem.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PropertiesResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PropertiesResponse>() {
    private val options = JsonReader.Options.of("properties")
    /**
     * The parameterized type keeps the element type, so Moshi builds a list adapter for
     * PropertyItem elements rather than for an untyped List.
     */
    private val listOfPropertyItemAdapter =
        moshi.adapter<List<PropertyItem>>(
            Types.newParameterizedType(List::class.java, PropertyItem::class.java),
            emptySet(),
            "properties",
        )

    override fun toString(): String = "GeneratedJsonAdapter(PropertiesResponse)"

    override fun fromJson(reader: JsonReader): PropertiesResponse {
        var properties: List<PropertyItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array is accepted and yields an empty list; only null or an absent key
                // throws. For example, {"properties":[]} succeeds, but {} fails after endObject.
                0 ->
                    properties =
                        listOfPropertyItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "properties",
                            "properties",
                            reader,
                        )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PropertiesResponse(
            properties = properties ?: throw Util.missingProperty("properties", "properties", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: PropertiesResponse?,
    ) {
        // Null input is rejected; wrap this adapter with nullSafe() to write nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("properties")
        listOfPropertyItemAdapter.toJson(writer, value_.properties)
        writer.endObject()
    }
}
