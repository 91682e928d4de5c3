/*
 * Converts AgentUpdateRequest, the body that updateAgent sends, between JSON and Kotlin. No
 * parameter has a default, so there is no mask or reflective constructor. fromJson collects four
 * locals and calls the primary constructor, and toJson writes all four keys in declared order.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AgentUpdateRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AgentUpdateRequest>() {
    private val options = JsonReader.Options.of("firstname", "lastname", "phone", "email")
    /**
     * One adapter serves both required names, and the next adapter serves both nullable fields.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "firstname")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "phone")

    override fun toString(): String = "GeneratedJsonAdapter(AgentUpdateRequest)"

    /**
     * phone and email have no default: an absent key and an explicit null both give null.
     */
    override fun fromJson(reader: JsonReader): AgentUpdateRequest {
        var firstname: String? = null
        var lastname: String? = null
        var phone: String? = null
        var email: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null firstname fails as soon as it is read. A missing one fails only after the
                // object ends, at the constructor call below.
                0 -> firstname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstname", "firstname", reader)
                1 -> lastname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastname", "lastname", reader)
                // No presence is tracked, so a later duplicate key simply replaces an earlier one.
                2 -> phone = nullableStringAdapter.fromJson(reader)
                3 -> email = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are dropped without error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AgentUpdateRequest(
            firstname = firstname ?: throw Util.missingProperty("firstname", "firstname", reader),
            lastname = lastname ?: throw Util.missingProperty("lastname", "lastname", reader),
            phone = phone,
            email = email,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AgentUpdateRequest?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("firstname")
        stringAdapter.toJson(writer, value_.firstname)
        writer.name("lastname")
        stringAdapter.toJson(writer, value_.lastname)
        writer.name("phone")
        // phone and email keys are always emitted. A null value is written as null or its key is
        // dropped, according to the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.endObject()
    }
}
