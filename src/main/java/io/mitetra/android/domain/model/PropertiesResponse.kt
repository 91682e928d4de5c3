/*
 * Wraps the list of PropertyItem values found under the properties key.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PropertiesResponse(
    val properties: List<PropertyItem>,
)
