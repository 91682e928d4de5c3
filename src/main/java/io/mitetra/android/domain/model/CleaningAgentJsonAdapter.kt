/*
 * Converts CleaningAgent to and from a JSON object with the keys id, name, phone and photoUrl,
 * using Moshi adapters for each field type. fromJson reads the keys in any order into locals and
 * records in mask0 which optional keys appeared. If both optional keys appeared, it calls the
 * primary constructor. Otherwise it calls a defaults constructor, found by reflection and cached
 * in constructorRef. toJson always writes all four keys in a fixed order.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CleaningAgentJsonAdapter(moshi: Moshi) : JsonAdapter<CleaningAgent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "phone", "photoUrl")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "phone")

    @Volatile
    private var constructorRef: Constructor<CleaningAgent>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("CleaningAgent").append(')')
    }

    override fun fromJson(reader: JsonReader): CleaningAgent {
        var id: Int? = null
        var name: String? = null
        var phone: String? = null
        var photoUrl: String? = null
        // Bit 2 stands for phone and bit 3 for photoUrl. A set bit means the key was absent, so
        // the constructor uses that parameter's declared default; the mask starts as all ones.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader)
                    if (id == null) throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) throw Util.unexpectedNull("name", "name", reader)
                }
                2 -> {
                    phone = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null
                    // replaces the default, while a missing key keeps it.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    photoUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped with their values, so extra fields in the payload
                    // are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff3 is -1 with bits 2 and 3 cleared, meaning both optional keys were read. Any
        // other mask falls through to the defaults constructor.
        if (mask0 == 0xfffffff3.toInt()) {
            return CleaningAgent(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                phone = phone,
                photoUrl = photoUrl,
            )
        }
        // Kotlin's default-argument constructor takes the four values, the mask and a marker. It
        // is looked up once and reused; concurrent first calls may each look it up, and the last
        // write is kept.
        val localConstructor: Constructor<CleaningAgent> = this.constructorRef ?:
            CleaningAgent::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // An absent id or name throws missingProperty here, while a present null was already
        // rejected by unexpectedNull inside the loop. The marker argument is passed as null.
        return localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader), phone, photoUrl, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: CleaningAgent?) {
        if (value_ == null) {
            // Only non-null values are accepted; nullSafe() wraps this adapter to allow null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("photoUrl")
        nullableStringAdapter.toJson(writer, value_.photoUrl)
        writer.endObject()
    }
}
