/*
 * Converts BookingProperty to and from a JSON object with Moshi: a required integer id and an
 * optional name. Reading tracks in one bit mask whether name appeared. It then calls the primary
 * constructor when name appeared, and otherwise calls a reflectively found defaults constructor,
 * cached in a volatile field, so an absent name takes its declared default. Writing always emits
 * both keys.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class BookingPropertyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BookingProperty>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

  /**
   * Int::class.java requests the primitive int adapter, matching the non-null id.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  @Volatile
  private var constructorRef: Constructor<BookingProperty>? = null

  public override fun toString(): String {
    // The capacity of 37 is the exact result length: 21 prefix characters, 15 of the name and 1
    // parenthesis.
    val result = StringBuilder(37)
    result.append("GeneratedJsonAdapter(").append("BookingProperty").append(')')
    return result.toString()
  }

  public override fun fromJson(reader: JsonReader): BookingProperty {
    var id: Int? = null
    var name: String? = null
    // Only bit 1, for name at option index 1, is ever cleared; bit 0 stays set because id is
    // checked separately.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null id throws unexpectedNull here; a missing id throws missingProperty when
          // the object is built.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // True only if name was present, even as null. For example, {"id":5} leaves mask0 at -1 and
    // goes to the reflective branch, where the set bit makes name take its default of null.
    if (mask0 == 0xfffffffd.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return BookingProperty(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name
      )
    } else {
      // The constructor is looked up by the parameter types int, String, int mask and marker, and
      // the cached instance is reused on later calls.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<BookingProperty> = this.constructorRef ?:
          BookingProperty::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws; otherwise both keys are written in option order.
   */
  public override fun toJson(writer: JsonWriter, value_: BookingProperty?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
