/*
 * Converts CacheEntry to and from a JSON object with the keys "date" and "json", and hands each
 * value to an adapter from the supplied Moshi. Reading takes fields in any order and skips unknown
 * keys. It fails on a null or absent field. Writing emits both keys in a fixed order and refuses a
 * null entry.
 */
package io.mitetra.android.data.local

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CacheEntryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CacheEntry>() {
  /**
   * Order matters: selectName returns 0 for "date" and 1 for "json", matching the branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("date", "json")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "date")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "json")

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("CacheEntry").append(')') }

  public override fun fromJson(reader: JsonReader): CacheEntry {
    var date: Long? = null
    var json: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> date = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date",
            reader)
        1 -> json = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("json", "json",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Presence is checked only after the whole object is read, so {"json":"x"} fails here for the
    // missing date.
    return CacheEntry(
        date = date ?: throw Util.missingProperty("date", "date", reader),
        json = json ?: throw Util.missingProperty("json", "json", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CacheEntry?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("date")
    longAdapter.toJson(writer, value_.date)
    writer.name("json")
    stringAdapter.toJson(writer, value_.json)
    writer.endObject()
  }
}
