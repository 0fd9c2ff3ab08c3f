package com.peldeto.support.features.highlights

import android.os.Build
import android.view.View
import com.google.gson.JsonObject
import com.google.android.material.textview.MaterialTextView
import com.peldeto.support.R
import com.peldeto.support.databinding.ListItemBinding
import com.peldeto.support.ui.AppStart
import databinding.FragmentAppHighlightsBinding
import io.paperdb.Paper
import localserver.LocalServer
import localserver.Recommendations
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppHighlightsScreenTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
        Paper.book("AppHighlights").destroy()
    }

    @After
    fun tearDown() = server.stop()

    private fun recommend(title: String, recommendCategory: Int) {
        server.service(Recommendations::class.java).addRecommendation(Build.DEVICE, JsonObject().apply {
            addProperty("title", title)
            addProperty("description", "About $title")
            addProperty("iconUrl", "")
            addProperty("url", "com.example.${title.lowercase()}")
            addProperty("category", "Apps")
            addProperty("recommendCategory", recommendCategory)
        })
    }

    private fun ListItemBinding.titles(): List<String> = (0 until list.childCount).map {
        list.getChildAt(it).findViewById<MaterialTextView>(R.id.recommendation_title)!!.text.toString()
    }

    @Test
    fun recommendationsAreSplitIntoTheirSections() {
        recommend("Notes", 0)
        recommend("Radio", 1)
        recommend("Camera", 2)
        recommend("Puzzle", 3)
        recommend("Maps", 7)

        // From the app's start, the drawer's home section, then its app recommendations row.
        val activity = AppStart.launchToDiscovery()
        AppStart.drawer(activity, R.string.title_home, R.string.title_app_recommendations)
        val binding = FragmentAppHighlightsBinding.bind(AppStart.screen(activity))
        assertTrue(AppStart.runUntil { binding.bottomSection.root.visibility == View.VISIBLE })
        AppStart.idle()

        // Category 1 is trending, 2 featured, 3 games; every other category goes with the other apps.
        assertEquals(context.getString(R.string.other_apps_by_hmd_title), binding.topSection.message.text.toString())
        assertEquals(listOf("Notes", "Maps"), binding.topSection.titles())
        assertEquals(context.getString(R.string.trending_apps_title), binding.footerSection.message.text.toString())
        assertEquals(listOf("Radio"), binding.footerSection.titles())
        assertEquals(listOf("Camera"), binding.middleSection.titles())
        assertEquals(context.getString(R.string.category_games), binding.bottomSection.message.text.toString())
        assertEquals(listOf("Puzzle"), binding.bottomSection.titles())
    }
}
