/*
 * Converts PropertyItem to and from a JSON object, handing each field to an Int or nullable String
 * adapter taken from Moshi at construction. fromJson accepts keys in any order and records in a
 * bit mask which optional fields appeared. It then calls either the plain constructor or Kotlin's
 * default-argument constructor, whose reflective handle is cached. toJson writes the four fields
 * in fixed order.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PropertyItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PropertyItem>() {
    /**
     * Key order fixes the indexes selectName returns (0 id, 1 name, 2 address, 3 city), which the
     * when branches below depend on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "address", "city")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<PropertyItem>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("PropertyItem").append(')')
    }

    override fun fromJson(reader: JsonReader): PropertyItem {
        var id: Int? = null
        var name: String? = null
        var address: String? = null
        var city: String? = null
        // Each optional parameter read from JSON clears its bit in the mask
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for id fails here, while an absent id fails later through
                // missingProperty.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // Bit 1 is cleared even when the value read is null, so an explicit null is
                    // kept instead of a default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    address = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    city = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        // 0xfffffff1 is -1 with bits 1 to 3 cleared, meaning name, address and city were all read;
        // bit 0, for id, is never cleared.
        reader.endObject()
        // All optional parameters present: no defaults needed, use the primary constructor
        if (mask0 == 0xfffffff1.toInt()) {
            return PropertyItem(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name,
                address = address,
                city = city
            )
        } else {
            // Example: only name read gives 0xfffffffd, so bits 2 and 3 stay set and the
            // constructor substitutes defaults for address and city.
            val localConstructor = constructorRef ?:
            PropertyItem::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it
                }

            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name,
                address,
                city,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PropertyItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All four keys are always written; whether null values appear depends on the writer's
        // serializeNulls setting.
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("address")
        nullableStringAdapter.toJson(writer, value_.address)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value_.city)
        writer.endObject()
    }
}
