package com.peldeto.support.features.chat

import app.chat.hours.ChatHoursChecker
import app.chat.storage.ChatRepository
import com.freshchat.consumer.sdk.Freshchat
import com.peldeto.support.R
import com.peldeto.support.features.chat.model.ChatOpeningHours
import com.peldeto.support.ui.AppStart
import com.peldeto.support.ui.EntryActivity
import com.peldeto.support.ui.spinner.CountrySpinnerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import ui.binding.FormBinding

@RunWith(RobolectricTestRunner::class)
class ChatTest {

    /** The support tab's chat tile: the chat form. */
    private fun form(activity: EntryActivity): FormBinding {
        AppStart.tab(activity, R.id.support)
        AppStart.tapWhenShown(activity, activity.getString(R.string.title_support_chat))
        return FormBinding.bind(AppStart.screen(activity))
    }

    @Test
    fun aChatRequestStartsTheConversationAndKeepsItsRestoreId() {
        val activity = AppStart.launchToDiscovery()
        with(form(activity)) {
            nameField.setText("Ann Lee")
            emailField.setText("ann@example.com")
            spinner.setSelection((spinner.adapter as CountrySpinnerAdapter).findPositionByCode("GB"))
            AppStart.idle()
            submitButton.performClick()
        }
        val restoreId = { GlobalContext.get().get<ChatRepository>().getRestoreId() }
        assertTrue(AppStart.runUntil { restoreId() != null })
        assertEquals(restoreId(), Freshchat.getInstance(activity).user.restoreId)

        // The next visit's form is filled from what was sent; its chat goes on with the same Freshchat user.
        val again = form(activity)
        assertEquals("ann@example.com", again.emailField.text.toString())
        assertTrue(again.submitButton.isEnabled)
        again.submitButton.performClick()
        AppStart.idle()
        assertEquals(restoreId(), Freshchat.getInstance(activity).user.restoreId)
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
