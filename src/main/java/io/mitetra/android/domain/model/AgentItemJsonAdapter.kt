/*
 * Converts AgentItem between JSON and Kotlin by walking the reader key by key, as Moshi codegen
 * adapters do. fromJson fills one local per key and records in mask0 which optional keys were
 * read. It then calls the primary constructor when all five optional keys appeared. Otherwise it
 * calls Kotlin's default-arguments constructor, found by reflection once and cached, and passes it
 * the mask so that unread parameters take their declared defaults.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes AgentItem. id and name are required; the other five take the class defaults
 * when their keys are absent. displayName is computed and never written.
 */
class AgentItemJsonAdapter(moshi: Moshi) : JsonAdapter<AgentItem>() {
    /**
     * Position in this list is both what selectName returns and the mask bit used: id is 0,
     * photoUrl is 6.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "name", "firstname", "lastname", "phone", "email", "photoUrl")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * One adapter serves all five optional string fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "firstname")

    /**
     * Filled on the first fallback parse. Two threads may both resolve it, but each stores an
     * equivalent constructor, so no lock is taken.
     */
    @Volatile
    private var constructorRef: Constructor<AgentItem>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("AgentItem").append(')')
    }

    override fun fromJson(reader: JsonReader): AgentItem {
        var id: Int? = null
        var name: String? = null
        var firstname: String? = null
        var lastname: String? = null
        var phone: String? = null
        var email: String? = null
        var photoUrl: String? = null
        // Reading key n clears bit n, even for a JSON null, so an explicit null replaces the
        // default. Bits 0 and 1 (id, name) are never cleared.
        var mask0 = -1
        reader.beginObject()
        // A repeated key overwrites the earlier value and clears its bit again.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader)
                    // A JSON null for id fails at once with unexpectedNull, while an absent id
                    // fails only after the object ends, with missingProperty.
                    if (id == null) throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) throw Util.unexpectedNull("name", "name", reader)
                }
                2 -> {
                    firstname = nullableStringAdapter.fromJson(reader)
                    // Each case clears only its own bit: 0xfffffffb is all ones except bit 2.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    lastname = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    phone = nullableStringAdapter.fromJson(reader)
                    // Example: for {"id":3,"name":"a","phone":null}, only optional key 4 is read,
                    // so mask0 becomes 0xffffffef and phone keeps its explicit null.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    photoUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped with their values, so extra server fields do not
                    // fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff83: bits 2 to 6 cleared, every optional key appeared.
        if (mask0 == 0xffffff83.toInt()) {
            return AgentItem(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                firstname = firstname,
                lastname = lastname,
                phone = phone,
                email = email,
                photoUrl = photoUrl,
            )
        }
        // In the example, 0xffffffef still has bits 2, 3, 5 and 6 set, so this path runs and
        // firstname, lastname, email and photoUrl take AgentItem's defaults.
        val localConstructor: Constructor<AgentItem> = this.constructorRef ?:
            AgentItem::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the DefaultConstructorMarker slot that Kotlin's synthetic
        // constructor requires.
        return localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader), firstname, lastname, phone, email,
                photoUrl, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: AgentItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the order of options. Whether a null optional field appears as null
        // or is left out depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("firstname")
        nullableStringAdapter.toJson(writer, value_.firstname)
        writer.name("lastname")
        nullableStringAdapter.toJson(writer, value_.lastname)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("photoUrl")
        nullableStringAdapter.toJson(writer, value_.photoUrl)
        writer.endObject()
    }
}
