/*
 * Summary of a guide for lists; Moshi builds its adapter, requiring id and defaulting other fields
 * to null.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GuideListItem(
  val id: Int,
  val name: String? = null,
  val propertyName: String? = null,
  val propertyAddress: String? = null,
  val checkinTime: String? = null,
  val checkoutTime: String? = null,
  val hasInstructions: Boolean? = null,
)
