/*
 * Robolectric tests of the data layer's rules. They cover the domain models' Moshi adapters on
 * full, partial, invalid and unknown-key bodies. They also check CacheService freshness and its
 * null result on unreadable files, and TokenStorage keeping a session in its fallback preferences
 * across new instances. The full body is built by reflection from each model's fields, so a
 * property added to a model is covered without editing the test.
 */
package io.mitetra.android.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import io.mitetra.android.data.local.CacheEntry
import io.mitetra.android.data.local.CacheService
import io.mitetra.android.data.local.TokenStorage
import io.mitetra.android.domain.model.AgentItem
import io.mitetra.android.domain.model.AuthUser
import io.mitetra.android.domain.model.Guide
import io.mitetra.android.domain.model.GuideListItem
import io.mitetra.android.domain.model.GuideResponse
import io.mitetra.android.domain.model.GuidesResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.lang.reflect.Modifier

@RunWith(RobolectricTestRunner::class)
class DataRulesTest {
    private val moshi = Moshi.Builder().build()
    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Reads JSON into plain maps and lists, so two bodies compare by value regardless of key
     * order.
     */
    private val any = moshi.adapter(Any::class.java)

    /**
     * The non-null assertion makes a JSON null fail the test.
     */
    private inline fun <reified T> read(json: String): T = moshi.adapter(T::class.java).fromJson(json)!!

    /** A body giving every property of [c] a distinct non-null value (all default-mask bits cleared). */
    private fun full(c: Class<*>) = c.declaredFields.filter { !Modifier.isStatic(it.modifiers) }
        .joinToString(",", "{", "}") { f ->
            "\"${f.name}\":" + when (f.type) {
                // A nullable Boolean field is a boxed java.lang.Boolean, so that is the type
                // matched here. Ints get 7 and Booleans true.
                Int::class.javaPrimitiveType -> "7"; java.lang.Boolean::class.java -> "true"
                // Lists get one role string. Any other field gets its own name plus "-v", so a
                // field "name" becomes "name-v" and no two string values are alike.
                List::class.java -> "[\"ROLE_X\"]"; else -> "\"${f.name}-v\""
            }
        }

    @Test fun fullAndPartialBodiesRoundTripThroughDefaultMasks() {
        // Every key present: direct constructor; each value must land in its own property and be written back.
        for (c in listOf(Guide::class.java, GuideListItem::class.java, AgentItem::class.java, AuthUser::class.java)) {
            val json = full(c)
            @Suppress("UNCHECKED_CAST") val a = moshi.adapter(c as Class<Any>)
            // Both sides are parsed to maps, so this checks that decoding and then encoding
            // neither loses nor moves a value.
            assertEquals(c.simpleName, any.fromJson(json), any.fromJson(a.toJson(a.fromJson(json))))
        }
        // Some keys absent: the synthetic defaults constructor, absent ones keep their defaults.
        assertEquals(Guide(3, name = "G", listingCity = "Nice", showMap = false),
            read<Guide>("""{"id":3,"name":"G","listingCity":"Nice","showMap":false}"""))
        // A Guide with mostly default values must survive encoding and decoding unchanged.
        assertEquals(Guide(4, managerPhone = "+33"), read<Guide>(moshi.adapter(Guide::class.java).toJson(Guide(4, managerPhone = "+33"))))
        // roles is absent from the body and so takes its default, an empty list.
        assertEquals(AuthUser(1, "e@x", phone = "06", roles = emptyList()), read<AuthUser>("""{"id":1,"email":"e@x","phone":"06"}"""))
        assertEquals(GuideListItem(2, hasInstructions = true), read<GuideListItem>("""{"id":2,"hasInstructions":true}"""))
        assertEquals(AgentItem(5, "Ana", photoUrl = "p.jpg"), read<AgentItem>("""{"id":5,"name":"Ana","photoUrl":"p.jpg"}"""))
        assertEquals(listOf(GuideListItem(1, "A")), read<GuidesResponse>("""{"guides":[{"id":1,"name":"A"}]}""").guides)
    }

    @Test fun missingOrNullRequiredFieldFailsAndUnknownKeysAreSkipped() {
        for (bad in listOf<Pair<Class<*>, String>>(Guide::class.java to "{}", Guide::class.java to """{"id":null}""",
            AuthUser::class.java to """{"id":1}""", AuthUser::class.java to """{"id":1,"email":"e","roles":null}""",
            AgentItem::class.java to """{"id":1}""", GuideResponse::class.java to """{"x":1}"""))
            // Each invalid body must throw JsonDataException: a missing or null id, a missing
            // email or name, null roles, or a response with no guide. The body doubles as the
            // failure message.
            assertThrows(bad.second, JsonDataException::class.java) { moshi.adapter(bad.first).fromJson(bad.second) }
        // Unknown keys are skipped whole, including nested objects and arrays that hold nulls.
        assertEquals(Guide(1, name = "N"), read<Guide>("""{"extra":{"a":[1,{"b":null}]},"id":1,"more":"x","name":"N"}"""))
        assertEquals(AuthUser(2, "e", roles = listOf("ROLE_USER")), read<AuthUser>("""{"id":2,"token":"t","email":"e","roles":["ROLE_USER"]}"""))
    }

    @Test fun cacheIsFreshUnderFreshDurationAndFallsBackToNull() {
        val cache = CacheService(ctx, moshi)
        val key = CacheService.publicGuideKey("oliviers-7c2e")
        // The cache file sits under cacheDir/api_cache and is named by the key, so the test can
        // rewrite it directly.
        val file = File(ctx.cacheDir, "api_cache/$key.json")
        val entries = moshi.adapter(CacheEntry::class.java)
        fun load() = cache.load<GuideResponse>(key, GuideResponse::class.java)
        // Moves the stored entry's date ms milliseconds into the past and keeps the cached value.
        fun age(ms: Long) = file.writeText(entries.toJson(entries.fromJson(file.readText())!!.copy(date = System.currentTimeMillis() - ms)))

        // With no file yet, load returns null.
        assertNull(load()) // no file yet
        cache.save(GuideResponse(Guide(1, name = "G")), key, GuideResponse::class.java)
        assertTrue(load()!!.isFresh)
        age(CacheService.FRESH_DURATION - 5_000)
        assertTrue(load()!!.isFresh)
        age(CacheService.FRESH_DURATION) // an age of exactly FRESH_DURATION is stale, but still returned
        load()!!.let { assertFalse(it.isFresh); assertEquals("G", it.value.guide.name) }

        file.writeText("{not json")
        // Broken JSON and a guide without its required id both load as null rather than throwing.
        assertNull(load())
        file.writeText(entries.toJson(CacheEntry(System.currentTimeMillis(), """{"guide":{"name":"no id"}}""")))
        assertNull(load())

        // After clearAll there is nothing to load, and a new save works as before.
        cache.clearAll()
        assertNull(load())
        cache.save(GuideResponse(Guide(2)), key, GuideResponse::class.java)
        assertEquals(2, load()!!.value.guide.id)
    }

    @Test fun tokenStorageKeepsSessionInFallbackPrefsUntilCleared() {
        val user = AuthUser(1, "proprietaire@example.com", "Claire", "Dubois", listOf("ROLE_USER"), null, "+33 6")
        // A fresh store starts with neither a token nor a user.
        TokenStorage(ctx, moshi).apply { assertFalse(hasToken); assertNull(this.user); token = "tok-1"; this.user = user }
        val fallback = ctx.getSharedPreferences("io.mitetra.prefs_fallback", Context.MODE_PRIVATE)
        // The token is written to the fallback preferences under jwt_token.
        assertEquals("tok-1", fallback.getString("jwt_token", null))

        val again = TokenStorage(ctx, moshi) // a later process start reads the same store
        assertTrue(again.hasToken)
        assertEquals("tok-1", again.token)
        assertEquals(user, again.user)
        again.token = null
        // Clearing only the token keeps the stored user.
        assertFalse(again.hasToken)
        assertEquals(user, again.user)
        again.token = "tok-2"
        // clear drops both the token and the user.
        again.clear()
        assertFalse(again.hasToken)
        assertNull(again.user)

        fallback.edit().putString("current_user", "{broken").commit()
        // A stored user that is not valid JSON reads back as null instead of throwing.
        assertNull(TokenStorage(ctx, moshi).user)
    }
}
