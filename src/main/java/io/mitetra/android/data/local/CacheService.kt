/*
 * Stores API responses as files in an api_cache folder, one file per key, each wrapped in a
 * CacheEntry that records when it was saved. save serializes a value with a Moshi adapter for the
 * given Type. load reads it back with the same Type and reports whether it is under five minutes
 * old. Errors in save and load are swallowed rather than thrown.
 */
package io.mitetra.android.data.local

import android.content.Context
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.lang.reflect.Type
import java.net.URLEncoder
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CacheService @Inject constructor(
    @ApplicationContext private val context: Context,
    private val moshi: Moshi
) {
    companion object {
        const val FRESH_DURATION = 300_000L // 5 minutes
        const val CLEANINGS_KEY = "cleanings"
        const val PROPERTIES_KEY = "properties"
        const val GUIDES_KEY = "guides"

        fun publicGuideKey(token: String) = "public_guide_$token"
        /**
         * For example, page 2 with no search and no property gives "bookings_p2_s_pid0".
         */
        fun bookingsKey(page: Int, search: String?, propertyId: Int?) =
            "bookings_p${page}_s${search ?: ""}_pid${propertyId ?: 0}"
    }

    private val cacheDir: File by lazy {
        File(context.cacheDir, "api_cache").also { it.mkdirs() }
    }

    private val entryAdapter: JsonAdapter<CacheEntry> by lazy {
        moshi.adapter(CacheEntry::class.java)
    }

    fun <T> save(value: T, key: String, type: Type) {
        runCatching {
            val dataAdapter: JsonAdapter<T> = moshi.adapter(type)
            val json = dataAdapter.toJson(value)
            val entry = CacheEntry(date = System.currentTimeMillis(), json = json)
            fileFor(key).writeText(entryAdapter.toJson(entry))
        }
    }

    /**
     * A missing file, malformed JSON or a type mismatch is caught by runCatching and yields null.
     */
    fun <T> load(key: String, type: Type): CachedResult<T>? = runCatching {
        val entryJson = fileFor(key).readText()
        val entry = entryAdapter.fromJson(entryJson) ?: return null
        val dataAdapter: JsonAdapter<T> = moshi.adapter(type)
        val value = dataAdapter.fromJson(entry.json) ?: return null
        // Fresh means strictly under FRESH_DURATION: an entry saved 299,999 ms ago is fresh, one
        // saved 300,000 ms ago is not.
        val isFresh = System.currentTimeMillis() - entry.date < FRESH_DURATION
        CachedResult<T>(value = value, date = entry.date, isFresh = isFresh)
    }.getOrNull()

    fun remove(key: String) {
        fileFor(key).delete()
    }

    fun clearAll() {
        cacheDir.deleteRecursively()
        // The folder is recreated here because the lazy cacheDir ran mkdirs only once, when first
        // accessed.
        cacheDir.mkdirs()
    }

    private fun fileFor(key: String): File {
        // URL-encoded: letters, digits, "_", "-", "." and "*" stay, every other character becomes
        // a distinct %XX sequence (a space "+"), so "a b" and "a_b" keep separate files.
        val sanitized = URLEncoder.encode(key, "UTF-8")
        return File(cacheDir, "$sanitized.json")
    }
}
