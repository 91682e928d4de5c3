/*
 * Carries a booking's property id and optional name for JSON.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class BookingProperty(
  val id: Int,
  val name: String? = null,
)
