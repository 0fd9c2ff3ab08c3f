package com.peldeto.support.features.notifications

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import com.peldeto.support.R
import com.peldeto.support.features.firebase.HMDFirebaseMessagingService
import com.peldeto.support.features.notifications.db.NotificationsRepository
import com.peldeto.support.features.notifications.entity.NotificationEntity
import com.peldeto.support.features.notifications.model.NotificationType
import com.peldeto.support.features.notifications.ui.QuestionDialog
import com.peldeto.support.ui.AppStart
import com.peldeto.support.ui.EntryActivity
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import localserver.CrmFeedback
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class NotificationsTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: LocalServer
    private lateinit var activity: EntryActivity

    @Before
    fun start() {
        server = LocalServer.start()
        // The app has started before: its Remote Config defaults let pushes show (notifications_view_visible).
        activity = AppStart.launchToDiscovery()
    }

    @After
    fun stop() = server.stop()

    private val repository get() = GlobalContext.get().get<NotificationsRepository>()

    private fun stored(): List<NotificationEntity> = runBlocking { repository.loadAll() }

    /** Delivers a push message as FCM does: to the manifest's messaging service, on a worker thread. */
    private fun push(data: Map<String, String>) {
        val service = Robolectric.buildService(HMDFirebaseMessagingService::class.java).create().get()
        val message = RemoteMessage.Builder("app@fcm.example").setData(data).build()
        thread { service.onMessageReceived(message) }.join()
    }

    private fun news(id: String, headline: String, promoted: String = "Push", ctaAction: String? = null, type: String = "NEWS") = mapOf(
        "type" to type,
        "id" to id,
        "revision" to "1",
        "preview" to """{"title":"$headline","description":"Read more","promoted":"$promoted"}""",
        "details" to """{"introduction":null,"iconUrl":null,"imageUrl":null,"headline":"$headline","body":"Body of $id","ctaText":null,"ctaAction":${ctaAction?.let { "\"$it\"" }}}""",
    )

    /** Discovery's link to all notifications opens their list. */
    private fun open(): EntryActivity = activity.also {
        AppStart.tapWhenShown(it, it.getString(R.string.all_notifications))
        assertEquals(R.id.notification_details, AppStart.navController(it).currentDestination?.id)
    }

    private fun list(activity: EntryActivity): RecyclerView = AppStart.screen(activity).requireViewById(R.id.recyclerView)

    /** The question dialog a question's button opens from the list. */
    private fun question(activity: EntryActivity): View {
        val list = list(activity)
        assertTrue(AppStart.runUntil { list.childCount == 1 })
        list.getChildAt(0).requireViewById<Button>(R.id.item_button).performClick()
        AppStart.idle()
        return AppStart.navHost(activity).childFragmentManager.fragments.filterIsInstance<QuestionDialog>().single().requireView()
    }

    private fun headlines(list: RecyclerView): List<String> =
        (0 until list.childCount).map { list.getChildAt(it).requireViewById<TextView>(R.id.secondaryText).text.toString() }

    @Test
    fun pushMessageIsStoredAndShownWithItsRowId() {
        push(news("news-1", "Update ready"))

        val stored = stored().single()
        assertEquals("news-1", stored.identifier)
        assertEquals(NotificationType.NEWS, stored.type)
        assertEquals("Update ready", stored.content.title)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A "Push" preview is shown at once, under the stored row's id.
        val shown = shadowOf(manager).getNotification(stored.id.toInt())
        assertEquals("Update ready", shown.extras.getString("android.title"))
    }

    @Test
    fun aPushOfEachTypeLandsInTheList() {
        push(news("news-1", "Update ready"))
        push(news("question-1", "Rate the update", promoted = "Home", ctaAction = "survey", type = "QUESTION"))
        // Legacy numeric types: 1 (link) is kept as news, 2 as a question.
        push(mapOf("type" to "1", "notificationId" to "legacy-1", "title" to "Tips", "message" to "Read the tips", "link" to "https://example.com/tips"))
        push(mapOf("type" to "2", "notificationId" to "legacy-2", "title" to "How are we doing?", "message" to "Rate us", "link" to "survey"))

        assertEquals(
            mapOf("news-1" to NotificationType.NEWS, "question-1" to NotificationType.QUESTION,
                "legacy-1" to NotificationType.NEWS, "legacy-2" to NotificationType.QUESTION),
            stored().associate { it.identifier to it.type })
        val list = list(open())
        assertTrue(AppStart.runUntil { list.childCount == 4 })
        assertEquals(setOf("Update ready", "Rate the update", "Tips", "How are we doing?"), headlines(list).toSet())
    }

    @Test
    fun theSystemNotificationOpensItsDetails() {
        push(news("news-1", "Update ready"))
        val stored = stored().single()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val deepLink = shadowOf(shadowOf(manager).getNotification(stored.id.toInt()).contentIntent).savedIntents.last()

        // The deep link as the launcher activity receives it: EntryActivity keeps it aside until the start flow is done
        // (after the tutorial, which wins over any deep link; done at the first start).
        val activity = Robolectric.buildActivity(EntryActivity::class.java,
            Intent(context, EntryActivity::class.java).putExtras(deepLink).addFlags(deepLink.flags)).setup().get()

        val navController = AppStart.navController(activity)
        assertTrue(AppStart.runUntil { navController.currentDestination?.id == R.id.notification_details })
        assertEquals(stored.id, navController.currentBackStackEntry?.arguments?.getLong("notification_id"))
        // Opening it marks its preview (the home card) as seen.
        assertTrue(AppStart.runUntil { stored().single().preview.hasBeenSeen })
    }

    @Test
    fun answeringAQuestionSendsTheFeedbackToTheServer() {
        push(news("question-1", "Rate the update", ctaAction = "survey", type = "QUESTION"))
        val view = question(open())
        view.requireViewById<RatingBar>(R.id.rating_bar).rating = 4f
        view.requireViewById<EditText>(R.id.feedback).setText("Works well")
        view.requireViewById<Button>(R.id.send_button).performClick()

        // Once the server took the answer, the question leaves Room.
        assertTrue(AppStart.runUntil { stored().isEmpty() })
        val answer = server.service(CrmFeedback::class.java).responses("question-1").single()
        assertEquals("4.0", answer.get("responseResult").asString)
        assertEquals("Works well", answer.get("responseMessage").asString)
    }

    @Test
    fun aRatingIsRequiredBeforeAnythingIsSent() {
        push(news("question-1", "Rate the update", ctaAction = "survey", type = "QUESTION"))
        val view = question(open())

        view.requireViewById<Button>(R.id.send_button).performClick()

        assertTrue(view.requireViewById<TextView>(R.id.rating_bar_error).isShown)
        assertTrue(server.service(CrmFeedback::class.java).responses("question-1").isEmpty())
        assertEquals(1, stored().size)
    }

    @Test
    fun swipingARowDeletesItFromRoom() {
        push(news("news-1", "Update ready"))
        push(news("news-2", "Tips"))
        val list = list(open())
        assertTrue(AppStart.runUntil { list.childCount == 2 })

        // The swipe as ItemTouchHelper reports it to the screen's callback.
        val touchHelper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(touchHelper) as ItemTouchHelper.Callback
        val swiped = headlines(list)[0]
        callback.onSwiped(list.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)

        assertTrue(AppStart.runUntil { stored().size == 1 })
        assertTrue(stored().none { it.content.headline == swiped })
    }
}
