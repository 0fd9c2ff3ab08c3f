package com.peldeto.support.features.notifications

import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.peldeto.support.features.notifications.db.NotificationsRepository
import com.peldeto.support.features.notifications.model.NotificationType
import com.peldeto.support.features.notifications.service.NotificationsService
import com.peldeto.support.persistence.MyPhoneDatabase
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationsServiceTest {
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        GlobalContext.get().get<MyPhoneDatabase>().close()
    }

    @Test
    fun pushMessageIsStoredAndShownWithItsRowId() {
        val message = RemoteMessage.Builder("app@fcm.example").setData(mapOf(
            "type" to "NEWS",
            "id" to "news-1",
            "revision" to "2",
            "preview" to """{"title":"New update","description":"Read more","promoted":"Push"}""",
            "details" to """{"introduction":null,"iconUrl":null,"imageUrl":null,"headline":"Update ready","body":"Install it","ctaText":null,"ctaAction":null}""",
        )).build()
        val service = GlobalContext.get().get<NotificationsService>()
        // The FCM service delivers on a worker thread, where Room allows the blocking insert.
        thread { service.onMessageReceived(message) }.join()

        val stored = runBlocking { GlobalContext.get().get<NotificationsRepository>().loadAll() }.single()
        assertEquals("news-1", stored.identifier)
        assertEquals(NotificationType.NEWS, stored.type)
        assertEquals("Update ready", stored.content.title)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A "Push" preview is shown at once, under the stored row's id.
        val shown = shadowOf(manager).getNotification(stored.id.toInt())
        assertEquals("Update ready", shown.extras.getString("android.title"))
    }
}
