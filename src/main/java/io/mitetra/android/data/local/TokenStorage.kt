/*
 * Keeps the auth token and the signed-in AuthUser in an encrypted SharedPreferences file, opened
 * lazily on first access. The user is stored as Moshi JSON and parsed again on each read. Setting
 * either property to null removes its key, and clear empties the whole file.
 */
package io.mitetra.android.data.local

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.squareup.moshi.Moshi
import dagger.hilt.android.qualifiers.ApplicationContext
import io.mitetra.android.domain.model.AuthUser
import io.mitetra.android.util.AppLogger
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TokenStorage @Inject constructor(
    @ApplicationContext private val context: Context,
    private val moshi: Moshi
) {
    /**
     * If building the master key or the encrypted file throws, the error is logged and a separate
     * ordinary preferences file is returned and kept for the rest of the process.
     */
    private val prefs: SharedPreferences by lazy {
        try {
            val masterKey = MasterKey.Builder(context)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()
            EncryptedSharedPreferences.create(
                context,
                "mitetra_secure_prefs",
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (e: Exception) {
            AppLogger.error("TokenStorage", "EncryptedSharedPreferences failed: ${e.message}")
            context.getSharedPreferences("io.mitetra.prefs_fallback", Context.MODE_PRIVATE)
        }
    }

    var token: String?
        get() = prefs.getString(KEY_TOKEN, null)
        set(value) = prefs.edit {
            if (value != null) putString(KEY_TOKEN, value) else remove(KEY_TOKEN)
        }

    var user: AuthUser?
        get() {
            val json = prefs.getString(KEY_USER, null) ?: return null
            // Stored JSON that cannot be parsed reads as null instead of throwing.
            return try {
                moshi.adapter(AuthUser::class.java).fromJson(json)
            } catch (e: Exception) { null }
        }
        set(value) = prefs.edit {
            if (value != null) {
                val json = moshi.adapter(AuthUser::class.java).toJson(value)
                putString(KEY_USER, json)
            } else {
                remove(KEY_USER)
            }
        }

    /**
     * True once a token is stored, whether or not a user is.
     */
    val hasToken: Boolean
        get() = token != null

    fun clear() {
        prefs.edit { clear() }
    }

    companion object {
        private const val KEY_TOKEN = "jwt_token"
        private const val KEY_USER = "current_user"
    }
}
