/*
 * Formats a LocalDate with a pattern; by default the pattern is the current locale's best
 * arrangement of day, full month name and year.
 */
package com.peldeto.support.utils

import android.text.format.DateFormat
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import java.text.SimpleDateFormat
import java.util.Locale

object DateFormatter {
    private fun getDefaultPattern(): String {
        val locale = Locale.getDefault()

        // The skeleton is reordered for the locale, for example month first in US English, and the
        // SimpleDateFormat round trip returns it as a pattern string.
        val pattern = DateFormat.getBestDateTimePattern(locale, "dd MMMM yyyy")
        return SimpleDateFormat(pattern, locale).toPattern()
    }

    /**
     * The default is computed on each call, so it follows locale changes.
     */
    fun formatDate(localDate: LocalDate, pattern: String? = getDefaultPattern()): String {
        val formatter = DateTimeFormatter.ofPattern(pattern)
        return localDate.format(formatter)
    }
}
