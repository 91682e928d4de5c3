/*
 * Reads and writes a CleaningValidation as a JSON object whose seven keys are all optional and
 * nullable. fromJson walks the object, stores each recognised key in a local and clears that key's
 * bit in mask0. Afterwards the mask picks the plain constructor when every key appeared, or a
 * cached reflective constructor that lets the class's own defaults fill in the absent keys. toJson
 * writes all seven keys in a fixed order through the same two shared adapters.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CleaningValidationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CleaningValidation>() {
    /**
     * Positions here are the selectName results matched in fromJson, so reordering these names
     * means renumbering both the branches and their mask bits.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "status",
            "validatedAt",
            "hasProblem",
            "comment",
            "photo1",
            "photo2",
            "photo3",
        )

    /**
     * One adapter is shared by all six String fields, for reading and for writing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "status")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasProblem")

    /**
     * Filled on the first fromJson call that lacks a key and reused afterwards; volatile so other
     * threads see the stored constructor.
     */
    @Volatile
    private var constructorRef: Constructor<CleaningValidation>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CleaningValidation)"

    override fun fromJson(reader: JsonReader): CleaningValidation {
        var status: String? = null
        var validatedAt: String? = null
        var hasProblem: Boolean? = null
        var comment: String? = null
        var photo1: String? = null
        var photo2: String? = null
        var photo3: String? = null
        // All 32 bits start set, and each key read clears its own bit, from 0x1 up to 0x40, so a
        // bit still set means that key never appeared. A key present with JSON null still clears
        // its bit, so null is passed rather than the default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped along with their values; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    validatedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    hasProblem = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    comment = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    photo1 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    photo2 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    photo3 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
            }
        }
        reader.endObject()
        // With all seven keys read, the low seven bits are cleared and -1 becomes 0xFFFFFF80, so
        // every argument is known and no defaults are needed.
        if (mask0 == 0xFFFFFF80.toInt()) {
            return CleaningValidation(
                status = status,
                validatedAt = validatedAt,
                hasProblem = hasProblem,
                comment = comment,
                photo1 = photo1,
                photo2 = photo2,
                photo3 = photo3,
            )
        }
        // This constructor takes the seven values, then an int whose set bits mark the parameters
        // that take their declared default, then a marker argument passed as null.
        val localConstructor: Constructor<CleaningValidation> =
            this.constructorRef ?: CleaningValidation::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(status, validatedAt, hasProblem, comment, photo1, photo2, photo3, mask0, null)
    }

    /**
     * Throws on a null value instead of writing JSON null; the nullSafe wrapper named in the
     * message handles that case.
     */
    override fun toJson(writer: JsonWriter, value_: CleaningValidation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("validatedAt")
        nullableStringAdapter.toJson(writer, value_.validatedAt)
        writer.name("hasProblem")
        nullableBooleanAdapter.toJson(writer, value_.hasProblem)
        writer.name("comment")
        nullableStringAdapter.toJson(writer, value_.comment)
        writer.name("photo1")
        nullableStringAdapter.toJson(writer, value_.photo1)
        writer.name("photo2")
        nullableStringAdapter.toJson(writer, value_.photo2)
        writer.name("photo3")
        nullableStringAdapter.toJson(writer, value_.photo3)
        writer.endObject()
    }
}
