/*
 * Turns ISO date strings, epoch millis and doubles into display text, and dates back into ISO
 * strings. Each date helper parses first and turns a failure into a placeholder or the input text
 * instead of an exception. The formatters are single instances held by this object and shared by
 * all callers.
 */
package io.mitetra.android.domain.model

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * French-locale date formatters, plus `money`/`amount` number helpers.
 */
object Fmt {
    private val isoFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val isoDateTimeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)

    private val dayFmt = SimpleDateFormat("d", Locale("fr", "FR"))
    private val monthYearFmt = SimpleDateFormat("MMM yyyy", Locale("fr", "FR"))
    private val weekdayFmt = SimpleDateFormat("EEEE", Locale("fr", "FR"))
    private val shortDateFmt = SimpleDateFormat("d MMM", Locale("fr", "FR"))
    private val medDateFmt = SimpleDateFormat("EEE d MMM", Locale("fr", "FR"))
    private val dateTimeFmt = SimpleDateFormat("d MMM yyyy HH:mm", Locale("fr", "FR"))

    private val amountFmt = DecimalFormat("#,##0").apply {
        decimalFormatSymbols = DecimalFormatSymbols(Locale("fr", "FR"))
    }
    private val amountDecFmt = DecimalFormat("#,##0.00").apply {
        decimalFormatSymbols = DecimalFormatSymbols(Locale("fr", "FR"))
    }

    /**
     * Any parse failure yields null. SimpleDateFormat.parse reads only the leading text, so a
     * string with a time part after the date still parses to the start of that day.
     */
    fun parseDate(iso: String?): Date? = iso?.let {
        try {
            isoFormat.parse(it)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Fallbacks differ by helper: dayNumber and shortDate show "-", while monthYear and weekday
     * show an empty string.
     */
    fun dayNumber(iso: String?): String {
        val d = parseDate(iso) ?: return "-"
        return dayFmt.format(d)
    }

    fun monthYear(iso: String?): String {
        val d = parseDate(iso) ?: return ""
        return monthYearFmt.format(d).uppercase()
    }

    fun weekday(iso: String?): String {
        val d = parseDate(iso) ?: return ""
        return weekdayFmt.format(d).replaceFirstChar { it.uppercase() }
    }

    fun shortDate(iso: String?): String {
        val d = parseDate(iso) ?: return "-"
        return shortDateFmt.format(d)
    }

    /**
     * Null gives an empty string, but unparsable text is returned unchanged.
     */
    fun mediumDate(iso: String?): String {
        if (iso == null) return ""
        val d = parseDate(iso) ?: return iso
        return medDateFmt.format(d).replaceFirstChar { it.uppercase() }
    }

    /** A cache date (epoch millis), e.g. for the offline notices. */
    fun dateTime(millis: Long): String = dateTimeFmt.format(Date(millis))

    /**
     * Expects a full timestamp with an offset such as +01:00 or Z; anything else is returned as
     * given.
     */
    fun dateTime(isoStr: String): String {
        val d = try { isoDateTimeFormat.parse(isoStr) } catch (e: Exception) { null } ?: return isoStr
        return dateTimeFmt.format(d)
    }

    /**
     * Rounds to whole units half-even, so 2.5 gives 2 and 3.5 gives 4, with French grouping
     * between thousands.
     */
    fun amount(value: Double): String = amountFmt.format(value)

    fun amountDecimal(value: Double): String = amountDecFmt.format(value)

    fun money(value: Double, symbol: String = "€"): String = "${amount(value)} $symbol"

    fun moneyDecimal(value: Double, symbol: String = "€"): String = "${amountDecimal(value)} $symbol"

    /**
     * Only counts above 1 are plural: 0 and 1 give nuit, and 2 gives nuits.
     */
    fun nightsLabel(n: Int): String = "$n ${if (n > 1) "nuits" else "nuit"}"

    /** Formats a date as an ISO yyyy-MM-dd string. */
    fun isoString(date: Date): String = isoFormat.format(date)
}
