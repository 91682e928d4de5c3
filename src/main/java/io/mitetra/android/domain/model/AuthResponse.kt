/*
 * Pairs a required token string with a required AuthUser value.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthResponse(
  val token: String,
  val user: AuthUser,
)
