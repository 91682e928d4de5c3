/*
 * Reads and writes ProfileResponse as a JSON object with one required key, user, which is handed
 * to the AuthUser adapter taken from Moshi; unknown keys are skipped on read.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProfileResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProfileResponse>() {
    private val options = JsonReader.Options.of("user")
    private val authUserAdapter = moshi.adapter<AuthUser>(AuthUser::class.java, emptySet(), "user")

    override fun toString(): String = "GeneratedJsonAdapter(ProfileResponse)"

    override fun fromJson(reader: JsonReader): ProfileResponse {
        var user: AuthUser? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for user throws at once, while an absent user key is caught only
                // after the object closes, so the two cases raise different errors.
                0 -> user = authUserAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ProfileResponse(user = user ?: throw Util.missingProperty("user", "user", reader))
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ProfileResponse?,
    ) {
        // A null top-level value is rejected; callers that need null support must wrap this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user")
        authUserAdapter.toJson(writer, value_.user)
        writer.endObject()
    }
}
