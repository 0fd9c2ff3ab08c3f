package com.peldeto.support.features.notifications.db

/**
 * Table and column names of NotificationEntity, for the DAO's queries.
 */
object NotificationSchema {
    const val TABLE_NAME = "notification"

    object Column {
        const val ID = "id"
        const val IDENTIFIER = "identifier"
        const val SEEN = "hasBeenSeen"
        const val CREATED_AT = "createdAt"
    }
}
