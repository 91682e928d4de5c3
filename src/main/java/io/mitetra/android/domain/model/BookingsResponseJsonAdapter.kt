/*
 * Converts BookingsResponse to and from a JSON object holding a bookings array and a pagination
 * object. Both properties have no defaults, so no mask or reflective constructor is involved. A
 * missing or null value fails the read instead. Element and pagination parsing is delegated to
 * adapters obtained from the Moshi instance at construction.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BookingsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BookingsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("bookings", "pagination")

    /**
     * A parameterized List<Booking> type, so each array element is parsed by whatever adapter
     * Moshi resolves for Booking.
     */
    private val listOfBookingAdapter: JsonAdapter<List<Booking>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Booking::class.java), emptySet(),
            "bookings")

    private val paginationAdapter: JsonAdapter<Pagination> =
        moshi.adapter(Pagination::class.java, emptySet(), "pagination")

    public override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("BookingsResponse").append(')') }

    public override fun fromJson(reader: JsonReader): BookingsResponse {
        var bookings: List<Booking>? = null
        var pagination: Pagination? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null here throws immediately. An absent key is caught only
                // after the object ends.
                0 -> {
                    bookings =
                        listOfBookingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bookings",
                                "bookings", reader)
                }
                1 -> {
                    pagination =
                        paginationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pagination",
                                "pagination", reader)
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // Runs after endObject, so a key that never appeared throws missingProperty, naming the
        // property and the reader's path.
        return BookingsResponse(bookings = bookings ?: throw Util.missingProperty("bookings",
                "bookings", reader), pagination = pagination ?: throw Util.missingProperty("pagination",
                "pagination", reader))
    }

    /**
     * Writes both keys unconditionally, since neither property can be null.
     */
    public override fun toJson(writer: JsonWriter, value_: BookingsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bookings")
        listOfBookingAdapter.toJson(writer, value_.bookings)
        writer.name("pagination")
        paginationAdapter.toJson(writer, value_.pagination)
        writer.endObject()
    }
}
