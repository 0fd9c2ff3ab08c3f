/*
 * Turns a string-keyed map of notification data into a NotificationEntity. parseNotification reads
 * the newer format: it decodes the preview and details as JSON and falls back to sensible times
 * when the start or end time is missing or can't be parsed. parseOldNotification maps the older
 * title, message and link keys into a preview that is always promoted on Home, with a 60-day
 * lifetime.
 */
package com.peldeto.support.features.notifications.model

import android.content.Context
import com.peldeto.support.R
import com.peldeto.support.features.notifications.entity.ContentEntity
import com.peldeto.support.features.notifications.entity.NotificationEntity
import com.peldeto.support.features.notifications.entity.PreviewEntity
import com.peldeto.support.utils.Logger
import kotlinx.serialization.json.Json
import org.threeten.bp.Instant
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit

object NotificationBuilder {
    private const val TAG = "NotificationBuilder"

    /**
     * A missing details value throws, and so does malformed JSON from decodeFromString, so
     * parseNotification fails rather than building a partial entity.
     */
    private fun parseContent(rawDetails: String?): ContentEntity {
        if (rawDetails == null) {
            throw Exception("Notification content does not contain all the required fields.")
        }

        return Json {}.decodeFromString(ContentEntity.serializer(), rawDetails)
    }

    /**
     * A missing revision becomes 0, but non-numeric text makes toLong throw NumberFormatException.
     */
    private fun parseLong(startTime: String?): Long {
        return if (startTime != null) {
            startTime.toLong()
        } else {
            0L
        }
    }

    private fun parsePreview(rawPreview: String?): PreviewEntity {
        if (rawPreview == null) {
            throw Exception("Notification preview does not contain all the required fields.")
        }

        val preview = Json {}.decodeFromString(PreviewEntity.serializer(), rawPreview)

        // Only the exact, case-sensitive values "Push" and "Home" promote a preview; this
        // overwrites any isPromoted value that was decoded.
        preview.isPromoted = when(preview.previewType) {
            "Push" -> true
            "Home" -> true
            else -> false
        }

        return preview
    }

    private fun parseString(timestamp: String?): String {
        if (timestamp == null) {
            return ""
        }

        return timestamp
    }

    /**
     * Expects ISO-8601 date-time text with an offset or zone; a parse failure is logged and
     * treated the same as a missing value.
     */
    private fun parseTime(timestamp: String?): Instant? {
        if (timestamp == null) {
            return null
        }

        val instant = try {
            ZonedDateTime.parse(timestamp).toInstant()
        } catch (ex: Exception) {
            Logger.warn(TAG, "Failed to parse timestamp (Instant) with value $timestamp")
            null
        }

        return instant
    }

    fun parseNotification(data: Map<String, String>): NotificationEntity {
        val startTimestamp = parseTime(data["startTime"])
        val endTimestamp = parseTime(data["endTime"])

        // Instant.now() is read at build time, so a missing start makes the notification active at
        // once, and a missing end expires it 365 days later.
        return NotificationEntity(
            identifier = parseString(data["id"]),
            revision = parseLong(data["revision"]),
            type = NotificationType.fromString(parseString(data["type"])),
            preview = parsePreview(data["preview"]),
            content = parseContent(data["details"]),
            startTime = startTimestamp ?: Instant.now(),
            endTime = endTimestamp ?: Instant.now().plus(365L, ChronoUnit.DAYS),
        )
    }

    fun parseOldNotification(data: Map<String, String>, type: NotificationType, context: Context): NotificationEntity {
        return NotificationEntity(
            identifier = parseString(data["notificationId"]),
            type = type,
            preview = PreviewEntity(
                    previewType = "Home",
                    title = parseString(data["title"]),
                    description = parseString(data["message"]),
                    isPromoted = true,
                ),
            content = ContentEntity(
                imageUrl = null,
                introduction = null,
                iconUrl = null,
                headline = parseString(data["title"]),
                body = parseString(data["message"]),
                ctaText = if (type == NotificationType.QUESTION) context.getString(R.string.cta_question_go_to_survey) else null,
                ctaAction = parseString(data["link"]),
            ),
            endTime = Instant.now().plus(60L, ChronoUnit.DAYS),
        )
    }
}
