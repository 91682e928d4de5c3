/*
 * Moshi-mapped page of bookings together with its pagination data; both are required.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookingsResponse(
    val bookings: List<Booking>,
    val pagination: Pagination,
)
