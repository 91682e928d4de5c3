/*
 * Holds one page of cleanings with its pagination details.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CleaningsResponse(
    val cleanings: List<Cleaning>,
    val pagination: Pagination,
)
