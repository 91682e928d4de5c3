/*
 * Holds one cached payload: a save time in milliseconds plus a JSON string.
 */
package io.mitetra.android.data.local

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CacheEntry(
    val date: Long,
    val json: String
)
