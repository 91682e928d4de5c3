/*
 * Converts Cleaning to and from JSON: bookingId is required, and eight fields are optional. The
 * nested property, agent and validation objects go to their own Moshi adapters. fromJson reads
 * keys in any order, keeps the last value of a repeated key, skips unknown keys and records in
 * mask0 which optional keys appeared. If all eight appeared, it calls the primary constructor.
 * Otherwise it passes mask0 to a defaults constructor found by reflection and cached in
 * constructorRef. toJson always writes all nine keys.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CleaningJsonAdapter(moshi: Moshi) : JsonAdapter<Cleaning>() {
    /**
     * Each name's position in this list is the number selectName returns in fromJson. Reordering
     * the list means renumbering the when branches to match.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("bookingId", "guestName", "startDate", "endDate", "cleaningStatus",
            "cleaningNote", "property", "agent", "validation")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "bookingId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "guestName")

    private val nullableBookingPropertyAdapter: JsonAdapter<BookingProperty?> =
        moshi.adapter(BookingProperty::class.java, emptySet(), "property")

    private val nullableCleaningAgentAdapter: JsonAdapter<CleaningAgent?> =
        moshi.adapter(CleaningAgent::class.java, emptySet(), "agent")

    private val nullableCleaningValidationAdapter: JsonAdapter<CleaningValidation?> =
        moshi.adapter(CleaningValidation::class.java, emptySet(), "validation")

    @Volatile
    private var constructorRef: Constructor<Cleaning>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Cleaning").append(')')
    }

    override fun fromJson(reader: JsonReader): Cleaning {
        var bookingId: String? = null
        var guestName: String? = null
        var startDate: String? = null
        var endDate: String? = null
        var cleaningStatus: String? = null
        var cleaningNote: String? = null
        var property: BookingProperty? = null
        var agent: CleaningAgent? = null
        var validation: CleaningValidation? = null
        // guestName through validation use bits 1 to 8, matching their option index. bookingId has
        // no bit because it has no default. A set bit means the key was absent and the constructor
        // applies that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    bookingId = stringAdapter.fromJson(reader)
                    // A JSON null for bookingId fails at once; a missing bookingId is only
                    // detected after the loop.
                    if (bookingId == null) throw Util.unexpectedNull("bookingId", "bookingId",
                        reader)
                }
                1 -> {
                    guestName = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even for a JSON null, so an explicit null overrides the
                    // declared default for guestName.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    startDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    endDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    cleaningStatus = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    cleaningNote = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    property = nullableBookingPropertyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    agent = nullableCleaningAgentAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    validation = nullableCleaningValidationAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                -1 -> {
                    reader.skipName()
                    // Unknown keys and their values are skipped.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffe01 is -1 with bits 1 through 8 cleared. Example: an object with only bookingId
        // and agent leaves mask0 at 0xffffff7f. Bits 1–6 and 8 are still set, so the reflective
        // path runs and applies defaults for those seven fields.
        if (mask0 == 0xfffffe01.toInt()) {
            return Cleaning(
                bookingId = bookingId ?: throw Util.missingProperty("bookingId", "bookingId",
                    reader),
                guestName = guestName,
                startDate = startDate,
                endDate = endDate,
                cleaningStatus = cleaningStatus,
                cleaningNote = cleaningNote,
                property = property,
                agent = agent,
                validation = validation,
            )
        }
        // The parameter types must follow Cleaning's constructor order: nine fields, then the mask
        // int and the marker. The lookup is done once and stored for later calls.
        val localConstructor: Constructor<Cleaning> = this.constructorRef ?:
            Cleaning::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            BookingProperty::class.java, CleaningAgent::class.java, CleaningValidation::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
        // The marker argument is passed as null; an absent bookingId throws missingProperty before
        // the constructor runs.
        return localConstructor.newInstance(bookingId ?: throw Util.missingProperty("bookingId",
                "bookingId", reader), guestName, startDate, endDate, cleaningStatus, cleaningNote,
                property, agent, validation, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: Cleaning?) {
        if (value_ == null) {
            // Only non-null values are accepted; wrap the adapter with nullSafe() to write null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bookingId")
        stringAdapter.toJson(writer, value_.bookingId)
        writer.name("guestName")
        nullableStringAdapter.toJson(writer, value_.guestName)
        writer.name("startDate")
        nullableStringAdapter.toJson(writer, value_.startDate)
        writer.name("endDate")
        nullableStringAdapter.toJson(writer, value_.endDate)
        writer.name("cleaningStatus")
        nullableStringAdapter.toJson(writer, value_.cleaningStatus)
        writer.name("cleaningNote")
        nullableStringAdapter.toJson(writer, value_.cleaningNote)
        writer.name("property")
        nullableBookingPropertyAdapter.toJson(writer, value_.property)
        writer.name("agent")
        nullableCleaningAgentAdapter.toJson(writer, value_.agent)
        writer.name("validation")
        nullableCleaningValidationAdapter.toJson(writer, value_.validation)
        writer.endObject()
    }
}
