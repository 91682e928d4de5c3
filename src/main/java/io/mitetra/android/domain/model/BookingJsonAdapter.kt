/*
 * Converts a Booking to and from a JSON object with Moshi, reading or writing 34 named properties
 * through per-type delegate adapters obtained from the Moshi instance at construction. Reading
 * stores each value in a local and records in two bit masks which of the 33 optional properties
 * appeared. It then builds the Booking through its full constructor when every optional property
 * appeared, or otherwise reflectively through a constructor that takes the masks and fills in
 * defaults for the rest. Writing emits every property in a fixed order. The reflective constructor
 * is looked up when first needed and cached in a volatile field shared across calls.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class BookingJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Booking>() {
  /**
   * selectName returns the position of a matched key in this list, so this order fixes both the
   * fromJson branch that handles a key and the mask bit it clears; reordering the list means
   * renumbering both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "guestName",
      "guestFirstname", "guestLastname", "startDate", "endDate", "status", "source", "property",
      "numAdults", "numChildren", "totalGuests", "amount", "cleaningStatus", "email", "phone",
      "countryCode", "carrier", "arrivalHour", "note", "cleaningNote", "paymentStatus",
      "accommodationPrice", "cleaningFee", "cityTax", "currency", "channelId", "suspicion",
      "suspicionReason", "createdAt", "checkinUrl", "invoiceUrl", "cleaningAgent",
      "cleaningValidation")

  /**
   * Non-null String delegate used only for id; if it yields null, fromJson throws rather than
   * storing null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * One nullable String delegate is shared by every optional text property, both for reading and
   * writing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "guestName")

  private val nullableBookingPropertyAdapter: JsonAdapter<BookingProperty?> =
      moshi.adapter(BookingProperty::class.java, emptySet(), "property")

  /**
   * javaObjectType asks for the boxed Integer so the delegate can yield null; the Double and
   * Boolean delegates below do the same.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "numAdults")

  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "amount")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "suspicion")

  private val nullableAgentItemAdapter: JsonAdapter<AgentItem?> =
      moshi.adapter(AgentItem::class.java, emptySet(), "cleaningAgent")

  private val nullableBookingValidationAdapter: JsonAdapter<BookingValidation?> =
      moshi.adapter(BookingValidation::class.java, emptySet(), "cleaningValidation")

  /**
   * Caches the default-filling constructor found by reflection; volatile so a value stored by one
   * thread is seen by others. Concurrent first calls may each look it up and store it, which only
   * repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Booking>? = null

  public override fun toString(): String {
    // Capacity 29 is the exact result length: 21 characters of the prefix, 7 of the name and 1
    // closing parenthesis.
    val result = StringBuilder(29)
    result.append("GeneratedJsonAdapter(").append("Booking").append(')')
    return result.toString()
  }

  /**
   * Reads one JSON object into a Booking. Keys may come in any order and unknown keys are skipped.
   * A missing or null id throws, while optional properties that are absent keep the constructor
   * defaults instead of becoming null.
   */
  public override fun fromJson(reader: JsonReader): Booking {
    var id: String? = null
    var guestName: String? = null
    var guestFirstname: String? = null
    var guestLastname: String? = null
    var startDate: String? = null
    var endDate: String? = null
    var status: String? = null
    var source: String? = null
    var property: BookingProperty? = null
    var numAdults: Int? = null
    var numChildren: Int? = null
    var totalGuests: Int? = null
    var amount: Double? = null
    var cleaningStatus: String? = null
    var email: String? = null
    var phone: String? = null
    var countryCode: String? = null
    var carrier: String? = null
    var arrivalHour: String? = null
    var note: String? = null
    var cleaningNote: String? = null
    var paymentStatus: String? = null
    var accommodationPrice: Double? = null
    var cleaningFee: Double? = null
    var cityTax: Double? = null
    var currency: String? = null
    var channelId: String? = null
    var suspicion: Boolean? = null
    var suspicionReason: String? = null
    var createdAt: String? = null
    var checkinUrl: String? = null
    var invoiceUrl: String? = null
    var cleaningAgent: AgentItem? = null
    var cleaningValidation: BookingValidation? = null
    // Each mask starts with every bit set. Reading option index i clears bit i of mask0 for i from
    // 1 to 31, and bit i minus 32 of mask1 for indices 32 and 33. A set bit therefore means the
    // property was absent. Bit 0 of mask0 stays set because id is tracked by its own null check.
    var mask0 = -1
    var mask1 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A key matching none of the options yields -1 and is skipped together with its value, so
      // extra fields do not fail parsing.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A present but null id fails here with unexpectedNull; an absent id is caught after the
          // loop with missingProperty.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          guestName = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even when the value is JSON null, so an explicit null overrides the
          // default, while an omitted key keeps it.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          guestFirstname = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          guestLastname = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          startDate = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          endDate = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          source = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          property = nullableBookingPropertyAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          numAdults = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          numChildren = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          totalGuests = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          amount = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          cleaningStatus = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          email = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          phone = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          countryCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          carrier = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          arrivalHour = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          note = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          cleaningNote = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          paymentStatus = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          accommodationPrice = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          cleaningFee = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          cityTax = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        25 -> {
          currency = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfdffffff.toInt()
        }
        26 -> {
          channelId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfbffffff.toInt()
        }
        27 -> {
          suspicion = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xf7ffffff.toInt()
        }
        28 -> {
          suspicionReason = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xefffffff.toInt()
        }
        29 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xdfffffff.toInt()
        }
        30 -> {
          checkinUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xbfffffff.toInt()
        }
        31 -> {
          invoiceUrl = nullableStringAdapter.fromJson(reader)
          // Bit 31 is the sign bit, so its mask 0x7fffffff already fits in an Int and needs no
          // conversion.
          mask0 = mask0 and 0x7fffffff
        }
        32 -> {
          cleaningAgent = nullableAgentItemAdapter.fromJson(reader)
          // Options past index 31 spill into mask1, starting again at bit 0.
          mask1 = mask1 and 0xfffffffe.toInt()
        }
        33 -> {
          cleaningValidation = nullableBookingValidationAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffd.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // This holds only when all 33 optional properties appeared: mask0 keeps just bit 0, and mask1
    // keeps only its 30 unused upper bits. For example, a body with only id and guestName leaves
    // mask0 at 0xfffffffd, so it takes the reflective branch.
    if (mask0 == 0x00000001 && mask1 == 0xfffffffc.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return Booking(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        guestName = guestName,
        guestFirstname = guestFirstname,
        guestLastname = guestLastname,
        startDate = startDate,
        endDate = endDate,
        status = status,
        source = source,
        property = property,
        numAdults = numAdults,
        numChildren = numChildren,
        totalGuests = totalGuests,
        amount = amount,
        cleaningStatus = cleaningStatus,
        email = email,
        phone = phone,
        countryCode = countryCode,
        carrier = carrier,
        arrivalHour = arrivalHour,
        note = note,
        cleaningNote = cleaningNote,
        paymentStatus = paymentStatus,
        accommodationPrice = accommodationPrice,
        cleaningFee = cleaningFee,
        cityTax = cityTax,
        currency = currency,
        channelId = channelId,
        suspicion = suspicion,
        suspicionReason = suspicionReason,
        createdAt = createdAt,
        checkinUrl = checkinUrl,
        invoiceUrl = invoiceUrl,
        cleaningAgent = cleaningAgent,
        cleaningValidation = cleaningValidation
      )
    } else {
      // Looks up the constructor whose parameters are all 34 properties in order, followed by the
      // two masks as primitive ints and a trailing marker type. Kotlin exposes default arguments
      // this way: a set mask bit makes that constructor use the declared default for the matching
      // parameter. Boxed types are needed so that the lookup matches the nullable parameters.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Booking> = this.constructorRef ?:
          Booking::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, BookingProperty::class.java,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          Double::class.javaObjectType, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Double::class.javaObjectType,
          Double::class.javaObjectType, Double::class.javaObjectType, String::class.java,
          String::class.java, Boolean::class.javaObjectType, String::class.java,
          String::class.java, String::class.java, String::class.java, AgentItem::class.java,
          BookingValidation::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments must follow the parameter list above in order. The marker slot takes null, and
      // the masks pass through unchanged so that absent properties get their defaults.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          guestName,
          guestFirstname,
          guestLastname,
          startDate,
          endDate,
          status,
          source,
          property,
          numAdults,
          numChildren,
          totalGuests,
          amount,
          cleaningStatus,
          email,
          phone,
          countryCode,
          carrier,
          arrivalHour,
          note,
          cleaningNote,
          paymentStatus,
          accommodationPrice,
          cleaningFee,
          cityTax,
          currency,
          channelId,
          suspicion,
          suspicionReason,
          createdAt,
          checkinUrl,
          invoiceUrl,
          cleaningAgent,
          cleaningValidation,
          mask0,
          mask1,
          null
      )
    }
  }

  /**
   * Writes every property under its JSON name in option order, delegating each value to the same
   * adapters used for reading. A null Booking is rejected, so callers that need null output wrap
   * this adapter with nullSafe.
   */
  public override fun toJson(writer: JsonWriter, value_: Booking?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("guestName")
    nullableStringAdapter.toJson(writer, value_.guestName)
    writer.name("guestFirstname")
    nullableStringAdapter.toJson(writer, value_.guestFirstname)
    writer.name("guestLastname")
    nullableStringAdapter.toJson(writer, value_.guestLastname)
    writer.name("startDate")
    nullableStringAdapter.toJson(writer, value_.startDate)
    writer.name("endDate")
    nullableStringAdapter.toJson(writer, value_.endDate)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("source")
    nullableStringAdapter.toJson(writer, value_.source)
    writer.name("property")
    nullableBookingPropertyAdapter.toJson(writer, value_.property)
    writer.name("numAdults")
    nullableIntAdapter.toJson(writer, value_.numAdults)
    writer.name("numChildren")
    nullableIntAdapter.toJson(writer, value_.numChildren)
    writer.name("totalGuests")
    nullableIntAdapter.toJson(writer, value_.totalGuests)
    writer.name("amount")
    nullableDoubleAdapter.toJson(writer, value_.amount)
    writer.name("cleaningStatus")
    nullableStringAdapter.toJson(writer, value_.cleaningStatus)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("countryCode")
    nullableStringAdapter.toJson(writer, value_.countryCode)
    writer.name("carrier")
    nullableStringAdapter.toJson(writer, value_.carrier)
    writer.name("arrivalHour")
    nullableStringAdapter.toJson(writer, value_.arrivalHour)
    writer.name("note")
    nullableStringAdapter.toJson(writer, value_.note)
    writer.name("cleaningNote")
    nullableStringAdapter.toJson(writer, value_.cleaningNote)
    writer.name("paymentStatus")
    nullableStringAdapter.toJson(writer, value_.paymentStatus)
    writer.name("accommodationPrice")
    nullableDoubleAdapter.toJson(writer, value_.accommodationPrice)
    writer.name("cleaningFee")
    nullableDoubleAdapter.toJson(writer, value_.cleaningFee)
    writer.name("cityTax")
    nullableDoubleAdapter.toJson(writer, value_.cityTax)
    writer.name("currency")
    nullableStringAdapter.toJson(writer, value_.currency)
    writer.name("channelId")
    nullableStringAdapter.toJson(writer, value_.channelId)
    writer.name("suspicion")
    nullableBooleanAdapter.toJson(writer, value_.suspicion)
    writer.name("suspicionReason")
    nullableStringAdapter.toJson(writer, value_.suspicionReason)
    writer.name("createdAt")
    nullableStringAdapter.toJson(writer, value_.createdAt)
    writer.name("checkinUrl")
    nullableStringAdapter.toJson(writer, value_.checkinUrl)
    writer.name("invoiceUrl")
    nullableStringAdapter.toJson(writer, value_.invoiceUrl)
    writer.name("cleaningAgent")
    nullableAgentItemAdapter.toJson(writer, value_.cleaningAgent)
    writer.name("cleaningValidation")
    nullableBookingValidationAdapter.toJson(writer, value_.cleaningValidation)
    writer.endObject()
  }
}
