package com.peldeto.support.features.chat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.chat.hours.ChatHoursChecker
import app.chat.storage.ChatRepository
import com.freshchat.consumer.sdk.Freshchat
import com.peldeto.support.features.ProgramsApp
import com.peldeto.support.features.chat.model.ChatInfo
import com.peldeto.support.features.chat.model.ChatOpeningHours
import com.peldeto.support.features.chat.network.FreshChatService
import com.peldeto.support.features.chat.viewmodel.ChatViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    private val context = ProgramsApp.context

    @After
    fun tearDown() = ProgramsApp.stop()

    @Test
    fun aChatRequestStartsTheConversationAndKeepsItsRestoreId() {
        val koin = ProgramsApp.start()
        val viewModel = koin.get<ChatViewModel>()
        viewModel.saveChatInfo(ChatInfo("Ann Lee", "ann@example.com", "GB", "356938035643809"))
        // The next visit's form is filled from what was sent.
        assertEquals("ann@example.com", koin.get<ChatViewModel>().chatInfoLiveData.value?.data?.email)

        // As ChatFragment does while it is shown.
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = viewModel.saveRestoreId()
        }, IntentFilter("com.freshchat.consumer.sdk.UserRestoreIdGenerated"))
        viewModel.startChat(FreshChatService.ChatRegion.GLOBAL, context, "en", "Chat", true)
        shadowOf(Looper.getMainLooper()).idle()

        val restoreId = koin.get<ChatRepository>().getRestoreId()
        assertNotNull(restoreId)
        assertEquals(restoreId, Freshchat.getInstance(context).user.restoreId)
        // A later chat goes on with the same Freshchat user.
        viewModel.startChat(FreshChatService.ChatRegion.GLOBAL, context, "en", "Chat", true)
        assertEquals(restoreId, Freshchat.getInstance(context).user.restoreId)
    }

    @Test
    fun theChatIsOpenOnlyWithinItsPublishedHours() {
        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mmXXX")
        val now = ZonedDateTime.now(ZoneOffset.UTC)
        fun hours(opens: ZonedDateTime, closes: ZonedDateTime) = ChatOpeningHours(opens.format(format), closes.format(format), "")

        assertTrue(ChatHoursChecker.isServiceOpen(hours(now.minusDays(1), now.plusDays(1))))
        assertFalse(ChatHoursChecker.isServiceOpen(hours(now.plusDays(1), now.plusDays(2))))
        // No hours published: open.
        assertTrue(ChatHoursChecker.isServiceOpen(ChatOpeningHours("", "", "")))
    }
}
