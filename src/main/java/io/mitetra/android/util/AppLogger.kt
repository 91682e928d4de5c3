/*
 * Writes error messages to the Android log at error level under the caller's tag.
 */
package io.mitetra.android.util

import android.util.Log

object AppLogger {
    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }
}
