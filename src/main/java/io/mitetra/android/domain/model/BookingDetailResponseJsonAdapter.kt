/*
 * Converts BookingDetailResponse to and from JSON for Moshi, handing the nested object to the
 * adapter Moshi supplies for Booking. fromJson keeps only the booking key, skips any other key,
 * and requires booking to be present and non-null. toJson writes that one key.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BookingDetailResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BookingDetailResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("booking")

  private val bookingAdapter: JsonAdapter<Booking> = moshi.adapter(Booking::class.java,
      emptySet(), "booking")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("BookingDetailResponse").append(')') }

  override fun fromJson(reader: JsonReader): BookingDetailResponse {
    var booking: Booking? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit null throws here, while a missing key throws only after endObject; if the
          // key repeats, the last value is kept.
          booking = bookingAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("booking", "booking", reader)
        }
        else -> {
        }
      }
    }
    reader.endObject()
    return BookingDetailResponse(
      booking = booking ?: throw Util.missingProperty("booking", "booking", reader)
    )
  }

  /**
   * A null value is rejected instead of being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: BookingDetailResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("booking")
    bookingAdapter.toJson(writer, value_.booking)
    writer.endObject()
  }
}
