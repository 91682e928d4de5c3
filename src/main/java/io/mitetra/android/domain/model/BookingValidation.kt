/*
 * Moshi-mapped record of a booking's validation outcome, every field optional and defaulting to
 * null.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookingValidation(
    val status: String? = null,
    val validatedAt: String? = null,
    val hasProblem: Boolean? = null,
    val comment: String? = null,
)
