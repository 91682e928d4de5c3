/*
 * Moshi decodes this JSON booking record, where only id is required and every other field defaults
 * to null when absent. The getters below compute display values from those fields again on each
 * access, and two of them rely on Fmt to format or parse the date strings.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Booking(
    val id: String,
    val guestName: String? = null,
    val guestFirstname: String? = null,
    val guestLastname: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val status: String? = null,
    val source: String? = null,
    val property: BookingProperty? = null,
    val numAdults: Int? = null,
    val numChildren: Int? = null,
    val totalGuests: Int? = null,
    val amount: Double? = null,
    val cleaningStatus: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val countryCode: String? = null,
    val carrier: String? = null,
    val arrivalHour: String? = null,
    val note: String? = null,
    val cleaningNote: String? = null,
    val paymentStatus: String? = null,
    val accommodationPrice: Double? = null,
    val cleaningFee: Double? = null,
    val cityTax: Double? = null,
    val currency: String? = null,
    val channelId: String? = null,
    val suspicion: Boolean? = null,
    val suspicionReason: String? = null,
    val createdAt: String? = null,
    val checkinUrl: String? = null,
    val invoiceUrl: String? = null,
    val cleaningAgent: AgentItem? = null,
    val cleaningValidation: BookingValidation? = null
) {
    val displayName: String
        get() {
            val first = guestFirstname?.trim().orEmpty()
            val last = guestLastname?.trim().orEmpty()
            val combined = listOf(first, last).filter { it.isNotEmpty() }.joinToString(" ")
            // Blank parts are dropped, so first "  Ana " with last null gives "Ana". If both parts
            // are empty, guestName is used, and "Sans nom" only when that is null too.
            return if (combined.isEmpty()) guestName ?: "Sans nom" else combined
        }

    val formattedDates: String
        get() = "${Fmt.shortDate(startDate)} → ${Fmt.shortDate(endDate)}"

    // Two-letter country code mapped to regional indicator symbols
    val flagEmoji: String?
        get() {
            val code = countryCode ?: return null
            if (code.length != 2) return null
            val upper = code.uppercase()
            if (!upper.all { it in 'A'..'Z' }) return null
            // "fr" becomes "FR". 'F' is 5 past 'A', so it maps to 0x1F1E6 + 5, and the two symbols
            // are joined.
            return upper.map { String(Character.toChars(0x1F1E6 + (it.code - 'A'.code))) }
                .joinToString("")
        }

    val nights: Int?
        get() {
            val s = Fmt.parseDate(startDate) ?: return null
            val e = Fmt.parseDate(endDate) ?: return null
            // The millisecond gap is divided by 86,400,000 with integer truncation, so a start on
            // the 1st and an end on the 4th at the same time gives 3.
            return ((e.time - s.time) / (1000 * 60 * 60 * 24)).toInt()
        }
}
