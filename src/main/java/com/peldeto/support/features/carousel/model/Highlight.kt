package com.peldeto.support.features.carousel.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable
import java.util.Locale
import org.threeten.bp.OffsetDateTime
import v2.OffsetDateTimeSerializer

/**
 * Stored in the Room table "highlight" and also decoded with kotlinx.serialization. tags is never
 * persisted, so rows built through the secondary constructor have an empty list. If a decoded
 * payload lacks language, the default is evaluated per object, taking
 * the default locale's language (LocaleHelper.getLanguage()) at construction time.
 */
@Serializable
@Entity(tableName = "highlight")
data class Highlight(
    @PrimaryKey @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "headline") val headline: String,
    @ColumnInfo(name = "body") val body: String,
    @ColumnInfo(name = "image") val image: String,
    @ColumnInfo(name = "video") val video: String?,
    @ColumnInfo(name = "action") val action: String,
    @ColumnInfo(name = "language") val language: String = Locale.getDefault().language,
    @Serializable(with = OffsetDateTimeSerializer::class)
    @ColumnInfo(name = "start_time") val startTime: OffsetDateTime?,
    @Serializable(with = OffsetDateTimeSerializer::class)
    @ColumnInfo(name = "end_time") val endTime: OffsetDateTime?,
    @Serializable(with = OffsetDateTimeSerializer::class)
    @ColumnInfo(name = "published_at") val publishedAt: OffsetDateTime?,
    @Ignore @ColumnInfo(name = "tags") val tags: List<String>,
    @ColumnInfo(name = "priority") val priority: Long,
) {
    // Constructor without the ignored tags column; tags start out empty.
    constructor(
        id: String,
        headline: String,
        body: String,
        image: String,
        video: String?,
        action: String,
        language: String,
        startTime: OffsetDateTime?,
        endTime: OffsetDateTime?,
        publishedAt: OffsetDateTime?,
        priority: Long,
    ) : this(id, headline, body, image, video, action, language, startTime, endTime, publishedAt, emptyList(), priority)
}
