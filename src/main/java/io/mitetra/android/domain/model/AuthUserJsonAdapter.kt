/*
 * Converts AuthUser to and from JSON for Moshi. fromJson reads the keys in options in any order
 * and skips unknown ones. It records in a bit mask which defaulted fields appeared, and that mask
 * chooses between the primary constructor and the synthetic defaults constructor, which is found
 * by reflection once and then cached. toJson writes all seven fields in a fixed order.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthUserJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AuthUser>() {
  /**
   * The order here fixes the index that selectName returns, so the when branches 0 to 6 must
   * follow it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "email",
      "firstName",
      "lastName",
      "roles",
      "profilePhoto",
      "phone")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "firstName")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "roles")

  /**
   * Holds the synthetic constructor after its first reflective lookup; it is volatile so a
   * reference stored by one thread is seen by others.
   */
  @Volatile
  private var constructorRef: Constructor<AuthUser>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("AuthUser").append(')') }

  override fun fromJson(reader: JsonReader): AuthUser {
    var id: Int? = null
    var email: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var roles: List<String>? = null
    var profilePhoto: String? = null
    var phone: String? = null
    // All bits start set. Bits 2 to 6 (4 through 0x40) stand for firstName through phone, and each
    // is cleared when its key appears, even with a null value, so a bit that is still set later
    // means the default is used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for id, email or roles throws at once, while a missing key is caught only
          // after the object ends.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
              reader)
        }
        2 -> {
          firstName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          lastName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          roles = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roles", "roles",
              reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          profilePhoto = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          phone = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // All optional properties were present, so the primary constructor can be used directly.
    if (mask0 == 0xffffff83.toInt()) {
      return AuthUser(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        email = email ?: throw Util.missingProperty("email", "email", reader),
        firstName = firstName,
        lastName = lastName,
        roles = roles as List<String>,
        profilePhoto = profilePhoto,
        phone = phone
      )
    } else {
      // The parameter types are those of the primary constructor plus the int mask and marker that
      // Kotlin adds for default arguments.
      val localConstructor: Constructor<AuthUser> = this.constructorRef ?: AuthUser::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, List::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // An absent roles is passed as null and, because its bit is still set, the constructor
      // replaces it with emptyList; the final null fills the marker slot.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          email ?: throw Util.missingProperty("email", "email", reader),
          firstName,
          lastName,
          roles,
          profilePhoto,
          phone,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AuthUser?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("firstName")
    nullableStringAdapter.toJson(writer, value_.firstName)
    writer.name("lastName")
    nullableStringAdapter.toJson(writer, value_.lastName)
    writer.name("roles")
    listOfStringAdapter.toJson(writer, value_.roles)
    writer.name("profilePhoto")
    nullableStringAdapter.toJson(writer, value_.profilePhoto)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.endObject()
  }
}
