/*
 * Assignment result whose three fields are all nullable and default to null.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AssignResponse(
  val success: Boolean? = null,
  val cleaningStatus: String? = null,
  val error: String? = null,
)
