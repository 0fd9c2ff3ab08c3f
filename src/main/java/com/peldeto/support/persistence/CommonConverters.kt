/*
 * Room type converters that store OffsetDateTime as ISO offset strings and Instant as epoch
 * milliseconds, passing null straight through both ways.
 */
package com.peldeto.support.persistence

import androidx.room.TypeConverter
import org.threeten.bp.Instant
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter

class CommonConverters {
    /**
     * Parsing and formatting share one formatter, so a stored string keeps its offset when read
     * back.
     */
    private val formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
    @TypeConverter
    fun parseOffsetDateTime(value: String?): OffsetDateTime? = value?.let { formatter.parse(it, OffsetDateTime::from) }

    @TypeConverter
    fun formatOffsetDateTime(time: OffsetDateTime?): String? = time?.format(formatter)

    @TypeConverter
    fun instantFromMillis(value: Long?) = value?.let { Instant.ofEpochMilli(it) }

    /**
     * Precision finer than a millisecond is dropped when saving.
     */
    @TypeConverter
    fun instantToMillis(instant: Instant?) = instant?.toEpochMilli()
}
