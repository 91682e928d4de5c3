/*
 * Converts BookingValidation to and from a JSON object with the keys status, validatedAt,
 * hasProblem and comment. Reading fills local variables key by key and keeps a bitmask of which
 * keys appeared. The mask then decides between the plain constructor and the Kotlin defaults
 * constructor. That second constructor is looked up by reflection once and cached in
 * constructorRef. Writing always emits all four keys in a fixed order.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BookingValidationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BookingValidation>() {
    /**
     * Index order here must match the when branches in fromJson: 0=status, 1=validatedAt,
     * 2=hasProblem, 3=comment.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "validatedAt",
        "hasProblem", "comment")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "status")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.java, emptySet(), "hasProblem")

    // Cached defaults constructor, used when some properties were absent from the JSON
    @Volatile
    private var constructorRef: Constructor<BookingValidation>? = null

    public override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("BookingValidation").append(')') }

    public override fun fromJson(reader: JsonReader): BookingValidation {
        var status: String? = null
        var validatedAt: String? = null
        var hasProblem: Boolean? = null
        var comment: String? = null
        // Starts with every bit set, and each key read clears its own bit. A set bit later tells
        // the defaults constructor to use the declared default for that parameter. A key present
        // with an explicit JSON null still clears its bit. A duplicate key just overwrites the
        // variable, with the last value winning.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1).inv()
                }
                1 -> {
                    validatedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (2).inv()
                }
                2 -> {
                    hasProblem = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and (4).inv()
                }
                3 -> {
                    comment = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (8).inv()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // Equal only when bits 0 to 3 are all cleared, meaning all four keys were present, so no
        // defaults are needed. For example, if only status appears, mask0 is -2 (0xfffffffe) and
        // the reflective path below is taken.
        if (mask0 == 0xfffffff0.toInt()) {
            return BookingValidation(
                status = status,
                validatedAt = validatedAt,
                hasProblem = hasProblem,
                comment = comment,
            )
        }
        // Concurrent first calls may each perform the lookup, but they store an equivalent
        // constructor. @Volatile makes a stored reference visible to other threads.
        val localConstructor: Constructor<BookingValidation> = this.constructorRef ?:
            BookingValidation::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Boolean::class.javaObjectType, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        // The trailing null fills the marker parameter that the synthetic defaults constructor
        // requires.
        return localConstructor.newInstance(
            status,
            validatedAt,
            hasProblem,
            comment,
            mask0,
            null,
        )
    }

    /**
     * Null input is rejected rather than written. Null field values are passed on to the nullable
     * adapters.
     */
    public override fun toJson(writer: JsonWriter, value_: BookingValidation?) {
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
        writer.endObject()
    }
}
