/*
 * Puts text on the system clipboard as one plain-text clip with a fixed label, replacing whatever
 * primary clip was there.
 */
package io.mitetra.android.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtil {
    fun copy(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("texte", text))
    }
}
