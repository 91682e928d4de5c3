/*
 * Converts Pagination to and from a JSON object with four required, non-null integer keys: page,
 * limit, total and pages. fromJson matches each key against a fixed option table and holds the
 * values in nullable locals until the object closes, then builds the model. toJson writes the same
 * four keys in that fixed order. One Int adapter taken from the supplied Moshi instance serves
 * every field.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PaginationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Pagination>() {
    /**
     * The index order here is what selectName returns, and it must match the when branches in
     * fromJson: page 0, limit 1, total 2, pages 3.
     */
    private val options =
        JsonReader.Options.of(
            "page",
            "limit",
            "total",
            "pages",
        )
    private val intAdapter =
        moshi.adapter<Int>(
            Int::class.java,
            emptySet(),
            "page",
        )

    override fun toString(): String = "GeneratedJsonAdapter(Pagination)"

    override fun fromJson(reader: JsonReader): Pagination {
        // Each local stays null until its key is seen, so a missing key can be detected after the
        // loop; a repeated key overwrites the earlier value.
        var page: Int? = null
        var limit: Int? = null
        var total: Int? = null
        var pages: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    page =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "page",
                            "page",
                            reader,
                        )

                1 ->
                    limit =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "limit",
                            "limit",
                            reader,
                        )

                2 ->
                    total =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "total",
                            "total",
                            reader,
                        )

                3 ->
                    pages =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "pages",
                            "pages",
                            reader,
                        )

                -1 -> {
                    // An unknown key yields -1 without consuming the name, so both the name and
                    // its whole value, even a nested object, are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Presence is checked only after endObject. For example, {"page":2,"limit":20,"total":45}
        // fails here on pages, while adding "pages":3 yields Pagination(2, 20, 45, 3).
        return Pagination(
            page = page ?: throw Util.missingProperty("page", "page", reader),
            limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
            total = total ?: throw Util.missingProperty("total", "total", reader),
            pages = pages ?: throw Util.missingProperty("pages", "pages", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Pagination?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("page")
        intAdapter.toJson(writer, value_.page)
        writer.name("limit")
        intAdapter.toJson(writer, value_.limit)
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.name("pages")
        intAdapter.toJson(writer, value_.pages)
        writer.endObject()
    }
}
