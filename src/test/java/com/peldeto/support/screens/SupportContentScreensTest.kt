package com.peldeto.support.screens

import android.view.View
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentUserGuideDetailsBinding
import com.peldeto.support.ui.AppStart
import com.peldeto.support.ui.AppStart.adapterRows
import com.peldeto.support.ui.AppStart.idle
import com.peldeto.support.ui.AppStart.screen
import com.peldeto.support.ui.EntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.binding.HeaderListBinding
import ui.binding.HeaderRecyclerBinding
import ui.binding.MarkdownFeedbackBinding
import ui.binding.RecyclerScreenBinding

/** FAQ, user guide and search over the content bundled with the app (the start flow loads it). */
@RunWith(RobolectricTestRunner::class)
class SupportContentScreensTest {

    /** From the app's start, the support tab's tile [title]. */
    private fun tile(title: Int): EntryActivity = AppStart.launchToDiscovery().also {
        AppStart.tab(it, R.id.support)
        AppStart.tapWhenShown(it, it.getString(title))
    }

    @Test
    fun faqListsTheBundledQuestionsAndOpensOne() {
        val activity = tile(R.string.title_faq)
        val list = RecyclerScreenBinding.bind(screen(activity)).recycler

        assertEquals(listOf("How do I restart my phone?", "How do I find my IMEI?"), adapterRows(list).map(::textOf))
        adapterRows(list)[1].performClick()
        idle()

        assertEquals(R.id.faqDetailsFragment, AppStart.navController(activity).currentDestination?.id)
        val details = MarkdownFeedbackBinding.bind(screen(activity))
        assertEquals("How do I find my IMEI?", details.titleText.text.toString())
        assertTrue(details.markdown.text.contains("Settings > About phone"))
    }

    @Test
    fun aUserGuideTopicOpensItsDetails() {
        val activity = tile(R.string.title_user_guide_list)
        val categories = HeaderRecyclerBinding.bind(screen(activity)).recyclerView
        adapterRows(categories).single { textOf(it) == "Basics" }.performClick()
        idle()
        val topics = HeaderListBinding.bind(screen(activity)).list
        adapterRows(topics).single { textOf(it) == "Charge your phone" }.performClick()
        idle()

        assertEquals(R.id.userGuideDetailsFragment, AppStart.navController(activity).currentDestination?.id)
        val details = FragmentUserGuideDetailsBinding.bind(screen(activity))
        assertEquals("Charge your phone", details.message.text.toString())
        assertTrue(AppStart.texts(details.userGuideDetailsItems).map { it.trim() }
            .containsAll(listOf("Charge the battery before first use.", "Charge the battery")))
    }

    @Test
    fun searchFindsAnFaqItemAndOpensTheFaq() {
        val activity = AppStart.launchToDiscovery()
        val results = adapterRows(AppStart.search(activity, "imei"))
        assertEquals(listOf("Questions and answers", "How do I find my IMEI?"), results.take(2).map(::textOf))

        results[1].performClick()
        idle()
        assertEquals(R.id.FAQFragment, AppStart.navController(activity).currentDestination?.id)
    }

    private fun textOf(row: View): String = AppStart.texts(row).map { it.trim() }.first { it.isNotEmpty() }
}
