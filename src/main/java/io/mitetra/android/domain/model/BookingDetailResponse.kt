/*
 * Wraps one Booking under the JSON key booking, decoded by Moshi.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookingDetailResponse(
    val booking: Booking,
)
