/*
 * Decides whether live chat is open at the current moment, using opening and closing timestamps
 * that arrive as strings.
 */
package app.chat.hours

import com.peldeto.support.features.chat.model.ChatOpeningHours
import com.peldeto.support.utils.Logger
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatterBuilder

object ChatHoursChecker {
    fun isServiceOpen(openingHours: ChatOpeningHours): Boolean {
        if (openingHours.serviceOpens.isBlank() ||
            openingHours.serviceCloses.isBlank() ||
            openingHours.serviceCloses == openingHours.serviceOpens
        ) {
            // no usable opening hours: treat the service as open
            return true
        }

        // A non-blank value that does not match this pattern makes parse throw
        // DateTimeParseException, and the exception leaves this method.
        val formatter = DateTimeFormatterBuilder()
            .appendPattern("yyyy-MM-dd'T'HH:mmXXX")
            .toFormatter()

        val serviceOpens = ZonedDateTime.parse(openingHours.serviceOpens, formatter)
        Logger.error("ChatUtils", "Opening: $serviceOpens")
        val serviceCloses = ZonedDateTime.parse(openingHours.serviceCloses, formatter)
        Logger.error("ChatUtils", "Closing: $serviceCloses")
        // The current time is taken in the opening timestamp's zone, so all the local date-time
        // comparisons below happen in that zone; the closing timestamp's zone is not used.
        val nowZoned = ZonedDateTime.now(serviceOpens.zone)

        // Now must fall strictly between the opening and closing date-times, and also between
        // their times of day unless those are equal. Example: opens 09:00 and closes 17:00 two
        // days later; at 20:00 on the middle day the first test passes but the time-of-day test
        // fails, so chat is closed.
        return nowZoned.toLocalDateTime().isAfter(serviceOpens.toLocalDateTime()) &&
            nowZoned.toLocalDateTime().isBefore(serviceCloses.toLocalDateTime()) &&
            (serviceOpens.toLocalTime() == serviceCloses.toLocalTime() ||
                (nowZoned.toLocalTime().isAfter(serviceOpens.toLocalTime()) && nowZoned.toLocalTime().isBefore(serviceCloses.toLocalTime())))
    }
}
