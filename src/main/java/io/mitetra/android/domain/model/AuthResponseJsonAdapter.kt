/*
 * Reads and writes AuthResponse as a JSON object with keys "token" and "user", and hands the
 * nested user object to Moshi's adapter for AuthUser. Both keys are required. An explicit null
 * raises unexpectedNull while reading, and a key still missing after the whole object has been
 * read raises missingProperty. Unknown keys are skipped, and toJson writes token and then user.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AuthResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("token", "user")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  private val authUserAdapter: JsonAdapter<AuthUser> = moshi.adapter(AuthUser::class.java,
      emptySet(), "user")

  override fun toString(): String = "GeneratedJsonAdapter(AuthResponse)"

  /**
   * Keys may arrive in any order, because each is matched by its index and held in a local until
   * endObject.
   */
  override fun fromJson(reader: JsonReader): AuthResponse {
    var token: String? = null
    var user: AuthUser? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          token = stringAdapter.fromJson(reader)
          if (token == null) throw Util.unexpectedNull("token", "token", reader)
        }
        1 -> {
          user = authUserAdapter.fromJson(reader)
          if (user == null) throw Util.unexpectedNull("user", "user", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The arguments are evaluated in order, so when both keys are absent the error names token.
    return AuthResponse(
        token = token ?: throw Util.missingProperty("token", "token", reader),
        user = user ?: throw Util.missingProperty("user", "user", reader)
    )
  }

  /**
   * value_ must not be null; a caller that needs to write null wraps this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: AuthResponse?) {
    if (value_ == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value_.token)
    writer.name("user")
    authUserAdapter.toJson(writer, value_.user)
    writer.endObject()
  }
}
