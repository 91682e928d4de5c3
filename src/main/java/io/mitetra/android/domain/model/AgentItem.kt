package io.mitetra.android.domain.model

import com.squareup.moshi.JsonClass

/**
 * id and name are required; the rest may be absent.
 */
@JsonClass(generateAdapter = true)
data class AgentItem(
    val id: Int,
    val name: String,
    val firstname: String? = null,
    val lastname: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val photoUrl: String? = null,
) {
    /** First and last name joined, or name when both are blank. */
    val displayName: String
        get() = listOfNotNull(firstname?.trim(), lastname?.trim()).filter { it.isNotEmpty() }
            .joinToString(" ").ifEmpty { name }
}
