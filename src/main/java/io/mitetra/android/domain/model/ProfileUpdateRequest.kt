/*
 * Holds a profile update: first name, last name and phone, all non-null strings.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileUpdateRequest(
    val firstName: String,
    val lastName: String,
    val phone: String,
)
