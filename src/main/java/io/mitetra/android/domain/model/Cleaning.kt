/*
 * Moshi-mapped cleaning job tied to a booking by bookingId, with optional guest, dates, property,
 * agent and validation. Two computed properties are derived from endDate, the date that drives
 * both display and the same-day check.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Cleaning(
    val bookingId: String,
    val guestName: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val cleaningStatus: String? = null,
    val cleaningNote: String? = null,
    val property: BookingProperty? = null,
    val agent: CleaningAgent? = null,
    val validation: CleaningValidation? = null,
) {
    /**
     * Formatting is delegated to Fmt.mediumDate using endDate, not startDate.
     */
    val displayDate: String get() = Fmt.mediumDate(endDate)

    val isToday: Boolean
        get() {
            // A null or unparseable endDate makes the cleaning count as not today.
            val d = Fmt.parseDate(endDate) ?: return false
            val cal = java.util.Calendar.getInstance()
            val dCal = java.util.Calendar.getInstance().apply { time = d }
            // Compares year and day-of-year in the device's default calendar and time zone, so the
            // result can change near midnight or across time zones.
            return cal[java.util.Calendar.YEAR] == dCal[java.util.Calendar.YEAR] &&
                cal[java.util.Calendar.DAY_OF_YEAR] == dCal[java.util.Calendar.DAY_OF_YEAR]
        }
}
