package io.mitetra.android.domain.model

import com.squareup.moshi.JsonClass

/**
 * phone and email are written as null when empty.
 */
@JsonClass(generateAdapter = true)
data class AgentUpdateRequest(
    val firstname: String,
    val lastname: String,
    val phone: String?,
    val email: String?,
)
