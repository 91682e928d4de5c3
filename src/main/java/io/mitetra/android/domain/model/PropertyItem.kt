/*
 * One property: a required id, plus optional name, address and city that default to null.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PropertyItem(
    val id: Int,
    val name: String? = null,
    val address: String? = null,
    val city: String? = null,
)
