/*
 * Converts ValidateCleaningRequest to and from a JSON object, using a String, Boolean and nullable
 * String adapter from Moshi. fromJson accepts keys in any order, skips unknown ones and requires
 * status and hasProblem, while comment stays null when it is absent. Because no field has a
 * default, the constructor is called directly without a mask.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ValidateCleaningRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ValidateCleaningRequest>() {
    /**
     * Index 0 is status, 1 is hasProblem and 2 is comment, matching the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "hasProblem", "comment")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "status")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "hasProblem")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "comment")

    /**
     * Capacity 45 is 21 for the prefix, 23 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ValidateCleaningRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): ValidateCleaningRequest {
        var status: String? = null
        // Boxed so that null means not yet seen, which keeps a JSON false apart from a missing
        // key.
        var hasProblem: Boolean? = null
        var comment: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                    "status", reader)
                1 -> hasProblem = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasProblem", "hasProblem", reader)
                // There is no null check, so an explicit null and a missing key both leave comment
                // null.
                2 -> comment = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ValidateCleaningRequest(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            hasProblem = hasProblem ?: throw Util.missingProperty("hasProblem", "hasProblem",
                    reader),
            comment = comment
        )
    }

    override fun toJson(writer: JsonWriter, value_: ValidateCleaningRequest?) {
        // A null value throws instead of writing JSON null; wrap the adapter with nullSafe() to
        // emit null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("hasProblem")
        booleanAdapter.toJson(writer, value_.hasProblem)
        writer.name("comment")
        nullableStringAdapter.toJson(writer, value_.comment)
        writer.endObject()
    }
}
