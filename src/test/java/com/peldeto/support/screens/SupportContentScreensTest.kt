package com.peldeto.support.screens

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentSearchDialogBinding
import com.peldeto.support.databinding.FragmentUserGuideDetailsBinding
import com.peldeto.support.features.search.ui.SearchDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.binding.HeaderListBinding
import ui.binding.HeaderRecyclerBinding
import ui.binding.MarkdownFeedbackBinding
import ui.binding.RecyclerScreenBinding

/** FAQ, user guide and search over the content bundled with the app. */
@RunWith(RobolectricTestRunner::class)
class SupportContentScreensTest {

    @Before
    fun setUp() {
        ScreenTestApp.start(RuntimeEnvironment.getApplication())
        ScreenTestApp.loadAppContent()
    }

    @After
    fun tearDown() = ScreenTestApp.stop()

    @Test
    fun faqListsTheBundledQuestionsAndOpensOne() {
        val activity = ScreenTestApp.host()
        val list = RecyclerScreenBinding.bind(activity.currentFragment!!.requireView()).recycler

        assertEquals(listOf("How do I restart my phone?", "How do I find my IMEI?"), rows(list).map(::textOf))
        rows(list)[1].performClick()
        ScreenTestApp.idle()

        assertEquals(R.id.faqDetailsFragment, activity.navController.currentDestination?.id)
        val details = MarkdownFeedbackBinding.bind(activity.currentFragment!!.requireView())
        assertEquals("How do I find my IMEI?", details.titleText.text.toString())
        assertTrue(details.markdown.text.contains("Settings > About phone"))
    }

    @Test
    fun aUserGuideTopicOpensItsDetails() {
        val activity = ScreenTestApp.host(R.id.userGuideFragment)
        val categories = HeaderRecyclerBinding.bind(activity.currentFragment!!.requireView()).recyclerView
        rows(categories).single { textOf(it) == "Basics" }.performClick()
        ScreenTestApp.idle()
        val topics = HeaderListBinding.bind(activity.currentFragment!!.requireView()).list
        rows(topics).single { textOf(it) == "Charge your phone" }.performClick()
        ScreenTestApp.idle()

        assertEquals(R.id.userGuideDetailsFragment, activity.navController.currentDestination?.id)
        val details = FragmentUserGuideDetailsBinding.bind(activity.currentFragment!!.requireView())
        assertEquals("Charge your phone", details.message.text.toString())
        assertTrue(texts(details.userGuideDetailsItems).containsAll(listOf("Charge the battery before first use.", "Charge the battery")))
    }

    @Test
    fun searchFindsAnFaqItemAndOpensTheFaq() {
        val activity = ScreenTestApp.host(R.id.searchDialog)
        val dialog = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.filterIsInstance<SearchDialog>().single()
        val binding = FragmentSearchDialogBinding.bind(dialog.requireView())

        binding.searchInput.setText("imei")
        ScreenTestApp.idle()
        val results = rows(binding.searchResultList)
        assertEquals(listOf("Questions and answers", "How do I find my IMEI?"), results.take(2).map(::textOf))

        results[1].performClick()
        ScreenTestApp.idle()
        assertEquals(R.id.FAQFragment, activity.navController.currentDestination?.id)
    }

    /** Each row of a list as its adapter creates and binds it (the rows the user would see). */
    @Suppress("UNCHECKED_CAST")
    private fun rows(list: RecyclerView): List<View> {
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { position ->
            adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
        }
    }

    private fun textOf(row: View): String = texts(row).first { it.isNotEmpty() }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString().trim())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
