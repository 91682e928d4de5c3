/*
 * Converts AssignResponse to and from JSON, where all three keys are optional and may hold null.
 * fromJson records in a bit mask which keys it has seen. If all three appeared, it calls the plain
 * constructor. Otherwise it looks up, by reflection, the synthetic constructor that Kotlin
 * generates for default arguments, caches it in a volatile field shared by later calls, and passes
 * it the mask so that absent parameters take their defaults. toJson writes the three properties in
 * a fixed order.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AssignResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AssignResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "cleaningStatus", "error")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "cleaningStatus")

  /**
   * Volatile so a constructor looked up on one thread is visible to others; two threads may both
   * do the lookup, and both store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<AssignResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(AssignResponse)"

  override fun fromJson(reader: JsonReader): AssignResponse {
    var success: Boolean? = null
    var cleaningStatus: String? = null
    var error: String? = null
    // Each property read clears its bit; bits left set fall back to the default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          success = nullableBooleanAdapter.fromJson(reader)
          // An explicit JSON null also clears the bit, so the null that was read is kept rather
          // than the default.
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          cleaningStatus = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          error = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bits 0, 1 and 2 from -1 (all ones) leaves ...11111000, which is -8, so -8 means
    // every key was seen. If only "success" was read, the mask is -2, and bits 1 and 2 tell the
    // constructor to use the defaults for cleaningStatus and error.
    if (mask0 == -8) {
      return AssignResponse(
          success = success,
          cleaningStatus = cleaningStatus,
          error = error
      )
    }
    val localConstructor: Constructor<AssignResponse> = this.constructorRef
        ?: AssignResponse::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The arguments follow the lookup's parameter order: the three values, the int mask, then null
    // for the marker parameter.
    return localConstructor.newInstance(success, cleaningStatus, error, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: AssignResponse?) {
    if (value_ == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    nullableBooleanAdapter.toJson(writer, value_.success)
    writer.name("cleaningStatus")
    nullableStringAdapter.toJson(writer, value_.cleaningStatus)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value_.error)
    writer.endObject()
  }
}
