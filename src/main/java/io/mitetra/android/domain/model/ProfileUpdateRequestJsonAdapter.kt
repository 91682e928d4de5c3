/*
 * Maps ProfileUpdateRequest to and from a JSON object keyed firstName, lastName and phone, with
 * one String adapter shared by all three. Reading collects the values in nullable locals and skips
 * unknown keys, then rejects the object if any key was absent or null. Writing emits the keys in
 * the fixed order firstName, lastName, phone.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProfileUpdateRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProfileUpdateRequest>() {
    /**
     * Positions 0, 1 and 2 must stay aligned with the when branches in fromJson.
     */
    private val options = JsonReader.Options.of("firstName", "lastName", "phone")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "firstName")

    override fun toString(): String = "GeneratedJsonAdapter(ProfileUpdateRequest)"

    override fun fromJson(reader: JsonReader): ProfileUpdateRequest {
        var firstName: String? = null
        var lastName: String? = null
        var phone: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An empty string passes; only JSON null or a missing key fails. For example,
            // {"firstName":"A","lastName":""} throws for phone after endObject.
            when (reader.selectName(options)) {
                0 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName", "firstName", reader)
                1 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName", "lastName", reader)
                2 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The three checks run in declaration order, so an object missing both lastName and phone
        // reports lastName.
        return ProfileUpdateRequest(
            firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
            lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
            phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ProfileUpdateRequest?,
    ) {
        // Writing rejects a null request instead of emitting JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("firstName")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("lastName")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.endObject()
    }
}
