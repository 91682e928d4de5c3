/*
 * Moshi-mapped cleaning agent; id and name are required, phone and photo optional.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CleaningAgent(
    val id: Int,
    val name: String,
    val phone: String? = null,
    val photoUrl: String? = null,
)
