package io.mitetra.android.util

/**
 * Cleans a guide token taken from a deep-link path: drops any query or fragment and any trailing
 * slash, then keeps only URL-safe characters (letters, digits, '-', '_', '.', and ':' for the
 * "booking:" prefix). An empty result gives null.
 */
fun sanitizeToken(raw: String): String? =
    raw.trim().substringBefore('?').substringBefore('#').trimEnd('/')
        .filter { it in 'A'..'Z' || it in 'a'..'z' || it in '0'..'9' || it in "-_.:" }
        .ifEmpty { null }
