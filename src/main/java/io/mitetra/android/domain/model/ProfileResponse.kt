/*
 * Holds the single AuthUser found under the user key of a profile payload.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileResponse(
    val user: AuthUser,
)
