package com.peldeto.support.persistence

import android.os.Looper
import androidx.lifecycle.LiveData
import com.peldeto.support.features.carousel.model.Highlight
import com.peldeto.support.features.notifications.entity.ContentEntity
import com.peldeto.support.features.notifications.entity.NotificationEntity
import com.peldeto.support.features.notifications.entity.PreviewEntity
import com.peldeto.support.features.notifications.model.NotificationType
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.OffsetDateTime

@RunWith(RobolectricTestRunner::class)
class MyPhoneDatabaseTest {

    private lateinit var db: MyPhoneDatabase

    @Before
    fun openDatabase() {
        // The application's own Koin, which SupportApplication started with databaseModule.
        db = GlobalContext.get().get()
    }

    @After
    fun closeDatabase() {
        db.close()
    }

    private fun notification(identifier: String, revision: Long, headline: String) = NotificationEntity(
        identifier = identifier,
        revision = revision,
        type = NotificationType.QUESTION,
        preview = PreviewEntity("Title", "Description", "Home", isPromoted = true),
        content = ContentEntity(null, null, "https://img.example/1.png", headline, "Body", "Answer", null),
    )

    // Blocking DAO calls are refused on the main thread, as in the app.
    private fun <T> offMain(block: () -> T): T {
        var result: T? = null
        thread { result = block() }.join()
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    private fun <T> LiveData<T>.await(): T {
        var value: T? = null
        observeForever { value = it }
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            value?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no value")
    }

    @Test
    fun storesAndReadsNotificationAndHighlight() {
        val dao = db.notificationDao()
        val stored = notification("n-1", 1, "Headline")
        val id = runBlocking { dao.insertEntity(stored) }

        val loaded = runBlocking { dao.loadAll() }.single()
        assertEquals(id, loaded.id)
        assertEquals("n-1", loaded.identifier)
        assertEquals(NotificationType.QUESTION, loaded.type)
        assertEquals(stored.preview, loaded.preview)
        assertEquals(stored.content, loaded.content)
        assertEquals(stored.startTime.toEpochMilli(), loaded.startTime.toEpochMilli())
        assertEquals(loaded, dao.observeNotifications().await())

        val highlight = Highlight(
            "h-1", "Headline", "Body", "image.png", null, "myphone://support", "en",
            OffsetDateTime.parse("2024-03-01T10:15:30+02:00"), null, null, 3L,
        )
        offMain { db.highlightDao().replaceHighlights("en", listOf(highlight)) }
        assertEquals(listOf(highlight), db.highlightDao().getHighlights("en").await())
    }

    @Test
    fun insertOrUpdateReplacesOnlyANewerRevisionAndKeepsSeenState() {
        val dao = db.notificationDao()
        val id = offMain { dao.insertOrUpdate(notification("n-2", 1, "First")) }!!
        runBlocking { dao.setAllAsSeen(listOf(id)) }

        assertNull(offMain { dao.insertOrUpdate(notification("n-2", 1, "Same revision")) })
        assertEquals("First", offMain { dao.getByIdentifier("n-2") }!!.content.headline)

        offMain { dao.insertOrUpdate(notification("n-2", 2, "Second")) }
        val updated = offMain { dao.getByIdentifier("n-2") }!!
        assertEquals(id, updated.id)
        assertEquals("Second", updated.content.headline)
        assertEquals(true, updated.hasBeenSeen)
    }
}
