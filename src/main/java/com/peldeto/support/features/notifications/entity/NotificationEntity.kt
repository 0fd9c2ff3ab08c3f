package com.peldeto.support.features.notifications.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.peldeto.support.features.notifications.model.NotificationType
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.Serializable
import org.threeten.bp.Instant
import org.threeten.bp.temporal.ChronoUnit
import v2.InstantSerializer

/**
 * Simple caching class of a notification
 */
@Entity(tableName = "notification", indices = [Index(value = ["identifier"], unique = true)])
@Serializable
data class NotificationEntity(

    @PrimaryKey(autoGenerate = true)
    val id: Long = 0L,

    @ColumnInfo(name = "identifier")
    val identifier: String,

    @ColumnInfo(name = "revision")
    val revision: Long = 0L,

    @ColumnInfo(name = "type")
    val type: NotificationType,

    @Embedded(prefix = "preview_")
    val preview: PreviewEntity,

    @Embedded(prefix = "content_")
    val content: ContentEntity,

    @ColumnInfo(name = "hasBeenSeen")
    var hasBeenSeen: Boolean = false,

    @ColumnInfo(name = "hasBeenReleased")
    var hasBeenReleased: Boolean = true,

    @ColumnInfo(name = "startTime")
    @Serializable(with = InstantSerializer::class) var startTime: Instant = Instant.now(),

    @ColumnInfo(name = "endTime")
    @Serializable(with = InstantSerializer::class) var endTime: Instant = Instant.now().plus(365, ChronoUnit.DAYS),

    @ColumnInfo(name = "createdAt")
    @Serializable(with = InstantSerializer::class) val createdAt: Instant = Instant.now(),

    @ColumnInfo(name = "updatedAt")
    @Serializable(with = InstantSerializer::class) val updatedAt: Instant = Instant.now(),

    ) : Parcelable {

    /**
     * True once endTime has passed; endTime defaults to 365 days after construction.
     */
    fun isExpired(): Boolean = endTime.isBefore(Instant.now())

    /**
     * Due when the start has passed and the notification is not yet released. Example: startTime
     * 10:00, now 10:05 and hasBeenReleased false give true, and setNotified(true) then gives
     * false. hasBeenReleased defaults to true, so a new entity is never pending until the flag is
     * cleared.
     */
    fun isPending(): Boolean = startTime.isBefore(Instant.now()) && !hasBeenReleased

    // Names the screens, the service and the worker use for the fields above.
    val notificationId: Long get() = id
    /**
     * trackingId and analyticsLabel both return identifier, so they always agree.
     */
    val trackingId: String get() = identifier
    val analyticsLabel: String get() = identifier
    val date: Instant get() = createdAt
    /**
     * Reads and writes hasBeenReleased, so setting it also changes isPending.
     */
    var isActive: Boolean
        get() = hasBeenReleased
        set(value) { hasBeenReleased = value }

    fun isDue(): Boolean = isPending()

    fun setNotified(notified: Boolean) {
        hasBeenReleased = notified
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes in constructor order: booleans as 1 or 0, type as its enum name, and each Instant
     * through Java serialization. Any change here must be mirrored in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(identifier)
        parcel.writeLong(revision)
        parcel.writeString(type.name)
        preview.writeToParcel(parcel, flags)
        content.writeToParcel(parcel, flags)
        parcel.writeInt(if (hasBeenSeen) 1 else 0)
        parcel.writeInt(if (hasBeenReleased) 1 else 0)
        parcel.writeSerializable(startTime)
        parcel.writeSerializable(endTime)
        parcel.writeSerializable(createdAt)
        parcel.writeSerializable(updatedAt)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationEntity> = NotificationEntityCreator()
    }

    class NotificationEntityCreator : Parcelable.Creator<NotificationEntity> {
        override fun createFromParcel(parcel: Parcel): NotificationEntity {
            // Reads in the order writeToParcel wrote. An unknown type name makes valueOf throw,
            // and a null identifier or type fails the !! checks.
            return NotificationEntity(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readLong(),
                NotificationType.valueOf(parcel.readString()!!),
                parcelableCreator<PreviewEntity>().createFromParcel(parcel),
                ContentEntity.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readSerializable() as Instant,
                parcel.readSerializable() as Instant,
                parcel.readSerializable() as Instant,
                parcel.readSerializable() as Instant,
            )
        }

        override fun newArray(size: Int): Array<NotificationEntity?> {
            return arrayOfNulls(size)
        }
    }
}
