/*
 * Wraps a private SharedPreferences file holding two user settings. Each setting is read with a
 * default and written asynchronously through apply.
 */
package io.mitetra.android.data.local

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PreferencesManager @Inject constructor(
    @ApplicationContext context: Context
) {
    private val prefs: SharedPreferences = context.getSharedPreferences("mitetra_prefs", Context.MODE_PRIVATE)

    /**
     * Reads false until the user sets it.
     */
    var biometricEnabled: Boolean
        get() = prefs.getBoolean(KEY_BIOMETRIC, false)
        set(value) = prefs.edit().putBoolean(KEY_BIOMETRIC, value).apply()

    /**
     * Falls back to "fr" both when the key is unset and when getString returns null.
     */
    var selectedLanguage: String
        get() = prefs.getString(KEY_LANGUAGE, "fr") ?: "fr"
        set(value) = prefs.edit().putString(KEY_LANGUAGE, value).apply()

    companion object {
        private const val KEY_BIOMETRIC = "biometric_enabled"
        private const val KEY_LANGUAGE = "publicGuide_selectedLang"
    }
}
