/*
 * Returns a cached value with its save time and a freshness flag.
 */
package io.mitetra.android.data.local

data class CachedResult<T>(
    val value: T,
    val date: Long,
    val isFresh: Boolean
)
