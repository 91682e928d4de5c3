/*
 * Converts between JSON objects and Guide instances with Moshi, reading and writing 32 named
 * properties. fromJson maps each key to an index through options, stores the value in a local, and
 * clears that index's bit in mask0; unknown keys are skipped. When every defaulted key was seen,
 * it calls Guide's constructor directly. Otherwise it calls Guide's synthetic defaults constructor
 * by reflection and caches it in constructorRef. toJson writes the same keys in the same order, so
 * the options list, the when indexes, the mask bits and the reflective parameter list must all
 * follow Guide's constructor order.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The suppression covers the whole class, so deprecation warnings from any call inside it are
 * hidden.
 */
@Suppress("DEPRECATION")
class GuideJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Guide>() {
  /**
   * Order matters: selectName returns the position in this list, so index 0 is id and index 31 is
   * managerPhone. Those positions also serve as the bit numbers cleared in mask0. Adding or
   * reordering a name means renumbering the when branches and masks to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "propertyName",
      "propertyAddress", "checkinTime", "checkoutTime", "instructionsFr", "instructionsEn",
      "instructionsEs", "instructionsDe", "instructionsIt", "instructionsNl", "wifiNetwork",
      "wifiPassword", "wifiFr", "parkingInfoFr", "houseRulesFr", "emergencyFr",
      "checkoutInstructionsFr", "transportInfoFr", "instructionPhoto1", "instructionPhoto2",
      "instructionPhoto3", "showWifi", "showCheckout", "showRules", "showMap", "listingTitle",
      "listingImage", "listingCity", "address", "managerPhone")

  /**
   * Reads and writes id as a primitive int; the last argument is the property name Moshi uses in
   * error messages.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  /**
   * One adapter is shared by all 27 String properties; a JSON null yields null rather than an
   * error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * The boxed Boolean type lets a null show flag stay null instead of becoming false; the four
   * show properties share this adapter.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "showWifi")

  /**
   * Holds Guide's synthetic defaults constructor after the first reflective lookup. Volatile makes
   * a stored reference visible to other threads. Two threads racing on the first lookup may each
   * fetch and store it, and the later store replaces the earlier.
   */
  @Volatile
  private var constructorRef: Constructor<Guide>? = null

  /**
   * The capacity 27 equals the length of the returned label.
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Guide").append(')') }

  /**
   * Reads one JSON object. id is required and must be non-null; every other property is optional
   * and may be null.
   */
  override fun fromJson(reader: JsonReader): Guide {
    var id: Int? = null
    var name: String? = null
    var propertyName: String? = null
    var propertyAddress: String? = null
    var checkinTime: String? = null
    var checkoutTime: String? = null
    var instructionsFr: String? = null
    var instructionsEn: String? = null
    var instructionsEs: String? = null
    var instructionsDe: String? = null
    var instructionsIt: String? = null
    var instructionsNl: String? = null
    var wifiNetwork: String? = null
    var wifiPassword: String? = null
    var wifiFr: String? = null
    var parkingInfoFr: String? = null
    var houseRulesFr: String? = null
    var emergencyFr: String? = null
    var checkoutInstructionsFr: String? = null
    var transportInfoFr: String? = null
    var instructionPhoto1: String? = null
    var instructionPhoto2: String? = null
    var instructionPhoto3: String? = null
    var showWifi: Boolean? = null
    var showCheckout: Boolean? = null
    var showRules: Boolean? = null
    var showMap: Boolean? = null
    var listingTitle: String? = null
    var listingImage: String? = null
    var listingCity: String? = null
    var address: String? = null
    var managerPhone: String? = null
    // Starts with all 32 bits set. A bit still set at the end marks a parameter whose default
    // Guide should supply. Bit 0 belongs to id, which has no default, so it is never cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns the key's index in options, or -1 if the name is not listed.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well leaves the reader at the next key, whatever shape the
          // unknown value has.
          reader.skipValue()
        }
        0 -> {
          // A duplicate key overwrites the earlier value, here and in every branch below.
          id = intAdapter.fromJson(reader)
          // An explicit JSON null for id fails at once with the key name and reader path, rather
          // than later as a missing property.
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          // Clears bit 1, since 0xfffffffd is all ones except bit 1. The bit is cleared even when
          // the value read is null, so an explicit null replaces Guide's default instead of
          // falling back to it.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          propertyName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          propertyAddress = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          checkinTime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          checkoutTime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          instructionsFr = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          instructionsEn = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          instructionsEs = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          instructionsDe = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          instructionsIt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          instructionsNl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          wifiNetwork = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          wifiPassword = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          wifiFr = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          parkingInfoFr = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          houseRulesFr = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          emergencyFr = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          checkoutInstructionsFr = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          transportInfoFr = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          instructionPhoto1 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          instructionPhoto2 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          instructionPhoto3 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          // An explicit null stays null here and still clears bit 23, overriding any default for
          // showWifi.
          showWifi = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          showCheckout = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        25 -> {
          showRules = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfdffffff.toInt()
        }
        26 -> {
          showMap = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfbffffff.toInt()
        }
        27 -> {
          listingTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xf7ffffff.toInt()
        }
        28 -> {
          listingImage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xefffffff.toInt()
        }
        29 -> {
          listingCity = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xdfffffff.toInt()
        }
        30 -> {
          address = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xbfffffff.toInt()
        }
        31 -> {
          managerPhone = nullableStringAdapter.fromJson(reader)
          // Clears bit 31, the sign bit; this literal already fits in Int, so it needs no
          // conversion.
          mask0 = mask0 and 0x7fffffff
        }
        else -> { }
      }
    }
    // Construction waits until the whole object is consumed, so a later duplicate key still
    // decides the value passed on.
    reader.endObject()
    // Bits 1 to 31 all clear means every defaulted property appeared. Only bit 0 stays set,
    // giving 0x00000001. For example, a body with only id and name leaves mask0 =
    // 0xfffffffd, so the reflective path runs.
    if (mask0 == 0x00000001) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return Guide(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name,
          propertyName = propertyName,
          propertyAddress = propertyAddress,
          checkinTime = checkinTime,
          checkoutTime = checkoutTime,
          instructionsFr = instructionsFr,
          instructionsEn = instructionsEn,
          instructionsEs = instructionsEs,
          instructionsDe = instructionsDe,
          instructionsIt = instructionsIt,
          instructionsNl = instructionsNl,
          wifiNetwork = wifiNetwork,
          wifiPassword = wifiPassword,
          wifiFr = wifiFr,
          parkingInfoFr = parkingInfoFr,
          houseRulesFr = houseRulesFr,
          emergencyFr = emergencyFr,
          checkoutInstructionsFr = checkoutInstructionsFr,
          transportInfoFr = transportInfoFr,
          instructionPhoto1 = instructionPhoto1,
          instructionPhoto2 = instructionPhoto2,
          instructionPhoto3 = instructionPhoto3,
          showWifi = showWifi,
          showCheckout = showCheckout,
          showRules = showRules,
          showMap = showMap,
          listingTitle = listingTitle,
          listingImage = listingImage,
          listingCity = listingCity,
          address = address,
          managerPhone = managerPhone
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (and cache it after first use)
      val localConstructorRef = constructorRef
      val localConstructor: Constructor<Guide>
      // The first reflective call looks up the constructor; later calls reuse the cached one.
      if (localConstructorRef == null) {
        // The parameter types are the 32 properties in constructor order, then an Int carrying
        // mask0, then the marker type that identifies the synthetic constructor. Any change to
        // Guide's properties must be mirrored here, or getDeclaredConstructor throws
        // NoSuchMethodException.
        localConstructor = Guide::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, Boolean::class.javaObjectType,
            Boolean::class.javaObjectType, Boolean::class.javaObjectType,
            Boolean::class.javaObjectType, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      } else {
        localConstructor = localConstructorRef
      }
      // Call the synthetic constructor with defaults already set with the non-transient
      // properties
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name,
          propertyName,
          propertyAddress,
          checkinTime,
          checkoutTime,
          instructionsFr,
          instructionsEn,
          instructionsEs,
          instructionsDe,
          instructionsIt,
          instructionsNl,
          wifiNetwork,
          wifiPassword,
          wifiFr,
          parkingInfoFr,
          houseRulesFr,
          emergencyFr,
          checkoutInstructionsFr,
          transportInfoFr,
          instructionPhoto1,
          instructionPhoto2,
          instructionPhoto3,
          showWifi,
          showCheckout,
          showRules,
          showMap,
          listingTitle,
          listingImage,
          listingCity,
          address,
          managerPhone,
          mask0,
          null
      )
    }
  }

  /**
   * Writes every property, nulls included, in the same order as options. Whether a null value
   * reaches the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: Guide?) {
    // Callers that must serialize a null Guide wrap this adapter with nullSafe(), which handles
    // null before this method is reached.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    // id is an int, so it is always written as a number and never as null.
    intAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("propertyName")
    nullableStringAdapter.toJson(writer, value_.propertyName)
    writer.name("propertyAddress")
    nullableStringAdapter.toJson(writer, value_.propertyAddress)
    writer.name("checkinTime")
    nullableStringAdapter.toJson(writer, value_.checkinTime)
    writer.name("checkoutTime")
    nullableStringAdapter.toJson(writer, value_.checkoutTime)
    writer.name("instructionsFr")
    nullableStringAdapter.toJson(writer, value_.instructionsFr)
    writer.name("instructionsEn")
    nullableStringAdapter.toJson(writer, value_.instructionsEn)
    writer.name("instructionsEs")
    nullableStringAdapter.toJson(writer, value_.instructionsEs)
    writer.name("instructionsDe")
    nullableStringAdapter.toJson(writer, value_.instructionsDe)
    writer.name("instructionsIt")
    nullableStringAdapter.toJson(writer, value_.instructionsIt)
    writer.name("instructionsNl")
    nullableStringAdapter.toJson(writer, value_.instructionsNl)
    writer.name("wifiNetwork")
    nullableStringAdapter.toJson(writer, value_.wifiNetwork)
    writer.name("wifiPassword")
    nullableStringAdapter.toJson(writer, value_.wifiPassword)
    writer.name("wifiFr")
    nullableStringAdapter.toJson(writer, value_.wifiFr)
    writer.name("parkingInfoFr")
    nullableStringAdapter.toJson(writer, value_.parkingInfoFr)
    writer.name("houseRulesFr")
    nullableStringAdapter.toJson(writer, value_.houseRulesFr)
    writer.name("emergencyFr")
    nullableStringAdapter.toJson(writer, value_.emergencyFr)
    writer.name("checkoutInstructionsFr")
    nullableStringAdapter.toJson(writer, value_.checkoutInstructionsFr)
    writer.name("transportInfoFr")
    nullableStringAdapter.toJson(writer, value_.transportInfoFr)
    writer.name("instructionPhoto1")
    nullableStringAdapter.toJson(writer, value_.instructionPhoto1)
    writer.name("instructionPhoto2")
    nullableStringAdapter.toJson(writer, value_.instructionPhoto2)
    writer.name("instructionPhoto3")
    nullableStringAdapter.toJson(writer, value_.instructionPhoto3)
    writer.name("showWifi")
    // A null flag is passed through as null, not written as false.
    nullableBooleanAdapter.toJson(writer, value_.showWifi)
    writer.name("showCheckout")
    nullableBooleanAdapter.toJson(writer, value_.showCheckout)
    writer.name("showRules")
    nullableBooleanAdapter.toJson(writer, value_.showRules)
    writer.name("showMap")
    nullableBooleanAdapter.toJson(writer, value_.showMap)
    writer.name("listingTitle")
    nullableStringAdapter.toJson(writer, value_.listingTitle)
    writer.name("listingImage")
    nullableStringAdapter.toJson(writer, value_.listingImage)
    writer.name("listingCity")
    nullableStringAdapter.toJson(writer, value_.listingCity)
    writer.name("address")
    nullableStringAdapter.toJson(writer, value_.address)
    writer.name("managerPhone")
    nullableStringAdapter.toJson(writer, value_.managerPhone)
    writer.endObject()
  }
}
