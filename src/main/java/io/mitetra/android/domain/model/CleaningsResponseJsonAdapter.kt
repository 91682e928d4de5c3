/*
 * Converts a CleaningsResponse to and from a JSON object with two required, non-null keys,
 * cleanings and pagination. fromJson hands each value to an adapter obtained from the Moshi
 * instance, one for a list of Cleaning and one for Pagination. It builds the response only after
 * the object is closed, and toJson writes both keys through the same adapters.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CleaningsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CleaningsResponse>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "cleanings",
            "pagination",
        )

    private val listOfCleaningAdapter: JsonAdapter<List<Cleaning>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Cleaning::class.java),
            emptySet(),
            "cleanings",
        )

    private val paginationAdapter: JsonAdapter<Pagination> =
        moshi.adapter(Pagination::class.java, emptySet(), "pagination")

    override fun toString(): String = "GeneratedJsonAdapter(CleaningsResponse)"

    override fun fromJson(reader: JsonReader): CleaningsResponse {
        var cleanings: List<Cleaning>? = null
        var pagination: Pagination? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped; if a key repeats, its last value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key present with JSON null fails here, at the reader's current path,
                    // rather than being treated as absent.
                    cleanings =
                        listOfCleaningAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "cleanings",
                            "cleanings",
                            reader,
                        )
                }
                1 -> {
                    pagination =
                        paginationAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "pagination",
                            "pagination",
                            reader,
                        )
                }
            }
        }
        reader.endObject()
        // A key that never appeared is still null here and raises a missing-property error; there
        // are no defaults, so no bitmask is tracked.
        return CleaningsResponse(
            cleanings = cleanings ?: throw Util.missingProperty("cleanings", "cleanings", reader),
            pagination = pagination ?: throw Util.missingProperty("pagination", "pagination", reader),
        )
    }

    /**
     * Null values are rejected rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: CleaningsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cleanings")
        listOfCleaningAdapter.toJson(writer, value_.cleanings)
        writer.name("pagination")
        paginationAdapter.toJson(writer, value_.pagination)
        writer.endObject()
    }
}
