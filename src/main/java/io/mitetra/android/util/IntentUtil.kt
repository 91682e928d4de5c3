package io.mitetra.android.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Hands an action to another app: maps, dialer, browser, mail. With no app to take it the tap
 * does nothing.
 */
object IntentUtil {
    /** Directions to an address (maps app, or the browser). */
    fun openNavigation(context: Context, address: String) =
        view(context, Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + Uri.encode(address)))

    /** The address shown on a map. */
    fun openMaps(context: Context, address: String) =
        view(context, Uri.parse("geo:0,0?q=" + Uri.encode(address)))

    fun openUrl(context: Context, url: String) = view(context, Uri.parse(url))

    /** Opens the dialer with the number filled in; the user places the call. */
    fun callPhone(context: Context, phone: String) =
        start(context, Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)))

    fun sendEmail(context: Context, email: String) =
        start(context, Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(email, "@"))))

    private fun view(context: Context, uri: Uri) = start(context, Intent(Intent.ACTION_VIEW, uri))

    private fun start(context: Context, intent: Intent) {
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (_: ActivityNotFoundException) {
        }
    }
}
