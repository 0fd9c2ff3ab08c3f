package notifications

import com.peldeto.support.features.analytics.UserProperty

object NotificationProperties {
    fun notificationsEnabled(enabled: Boolean) = UserProperty("notifications_enabled", if (enabled) "yes" else "no")
}
