/*
 * Converts GuideListItem, one entry of the guides list, between JSON and Kotlin. fromJson gathers
 * seven locals and clears a bit in mask0 for each optional key it reads, then picks a constructor.
 * When all six optional keys were present it uses the primary one. Otherwise it uses Kotlin's
 * default-arguments constructor, looked up by reflection once and kept in constructorRef, with the
 * mask telling it which parameters to default. toJson writes every key in a fixed order.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GuideListItemJsonAdapter(moshi: Moshi) : JsonAdapter<GuideListItem>() {
  /**
   * Position in this list is both the selectName result and the mask bit: name is 1 and
   * hasInstructions is 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "propertyName",
      "propertyAddress", "checkinTime", "checkoutTime", "hasInstructions")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * Uses the boxed Boolean type so the field can hold null; the constructor lookup below uses the
   * object type for the same reason.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasInstructions")

  /**
   * Set on the first fallback parse; a race between threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<GuideListItem>? = null

  override fun toString(): String = "GeneratedJsonAdapter(GuideListItem)"

  override fun fromJson(reader: JsonReader): GuideListItem {
    var id: Int? = null
    var name: String? = null
    var propertyName: String? = null
    var propertyAddress: String? = null
    var checkinTime: String? = null
    var checkoutTime: String? = null
    var hasInstructions: Boolean? = null
    // Reading property n clears bit n, even when its value is null. Bit 0 (id) has no default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = intAdapter.fromJson(reader)
          // id is the only required key. A null fails here, and absence fails after endObject with
          // missingProperty.
          if (id == null) throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          // Worked case: {"id":7,"name":"Villa"} clears only bit 1, which leaves mask0 at
          // 0xfffffffd.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          propertyName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          propertyAddress = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          checkinTime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          checkoutTime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          hasInstructions = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          reader.skipName()
          // skipValue drops the whole value, nested objects and arrays included.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff81: bits 1 to 6 cleared, every defaulted property appeared.
    if (mask0 == 0xffffff81.toInt()) {
      return GuideListItem(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name,
          propertyName = propertyName,
          propertyAddress = propertyAddress,
          checkinTime = checkinTime,
          checkoutTime = checkoutTime,
          hasInstructions = hasInstructions
      )
    }
    // For 0xfffffffd, bits 2 to 6 remain set, so propertyName through hasInstructions take
    // GuideListItem's defaults while name gets "Villa".
    val localConstructor: Constructor<GuideListItem> = this.constructorRef
        ?: GuideListItem::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // mask0 is passed whole, and the trailing null is the DefaultConstructorMarker argument.
    return localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader), name,
        propertyName, propertyAddress, checkinTime, checkoutTime, hasInstructions, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: GuideListItem?) {
    if (value_ == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each null field is written as null or omitted, depending on the writer's serializeNulls
    // setting.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("propertyName")
    nullableStringAdapter.toJson(writer, value_.propertyName)
    writer.name("propertyAddress")
    nullableStringAdapter.toJson(writer, value_.propertyAddress)
    writer.name("checkinTime")
    nullableStringAdapter.toJson(writer, value_.checkinTime)
    writer.name("checkoutTime")
    nullableStringAdapter.toJson(writer, value_.checkoutTime)
    writer.name("hasInstructions")
    nullableBooleanAdapter.toJson(writer, value_.hasInstructions)
    writer.endObject()
  }
}
