package com.peldeto.support.features.discovery

import android.os.Build
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.peldeto.support.R
import com.peldeto.support.features.carousel.db.HighlightDao
import com.peldeto.support.ui.AppStart
import com.peldeto.support.ui.EntryActivity
import com.peldeto.support.utils.LocaleHelper
import localserver.CarouselHighlights
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import session.SessionStore
import ui.binding.SettingsListBinding

@RunWith(RobolectricTestRunner::class)
class DiscoveryHighlightsTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
        SessionStore.clearSession()
    }

    @After
    fun tearDown() {
        // The test stops the server itself halfway.
        runCatching { server.stop() }
    }

    private fun highlight(id: String, headline: String, country: String, priority: Int) =
        server.service(CarouselHighlights::class.java).addHighlight(JsonObject().apply {
            addProperty("id", id)
            addProperty("headline", headline)
            addProperty("body", "More about $headline")
            addProperty("image", "http://127.0.0.1:8089/images/$id.png")
            addProperty("action", "https://example.com/$id")
            addProperty("language", "en")
            addProperty("priority", priority)
            add("countries", JsonArray().apply { add(country) })
            add("deviceIds", JsonArray().apply { add(Build.DEVICE) })
        })

    /** The headlines the Discovery tab's list shows, once it shows some. */
    private fun shownHeadlines(activity: EntryActivity): List<String> {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        var headlines: List<String> = emptyList()
        AppStart.runUntil {
            val discovery = host.childFragmentManager.primaryNavigationFragment?.view ?: return@runUntil false
            val list = SettingsListBinding.bind(discovery).recyclerView
            val adapter = list.adapter ?: return@runUntil false
            // Each row bound on its own, as the list would when scrolled to it.
            headlines = (0 until adapter.itemCount).mapNotNull {
                val holder = adapter.createViewHolder(list, adapter.getItemViewType(it))
                adapter.bindViewHolder(holder, it)
                holder.itemView.findViewById<TextView>(R.id.text_view_slider_item_headline)?.text?.toString()
            }
            headlines.isNotEmpty()
        }
        return headlines
    }

    @Test
    fun highlightsFromTheServerAreStoredAndShownAgainOffline() {
        val country = LocaleHelper.getNetworkCountryCode(context)!!
        highlight("h2", "Second tip", country, 2)
        highlight("h1", "First tip", country, 1)
        highlight("elsewhere", "Not for this country", "ZZ", 0)

        val activity = AppStart.launchToDiscovery()
        assertEquals(listOf("First tip", "Second tip"), shownHeadlines(activity))

        // Kept in Room under the language they were asked in.
        var stored: List<String> = emptyList()
        GlobalContext.get().get<HighlightDao>().getHighlights("en").observeForever { rows -> stored = rows.map { it.id } }
        AppStart.runUntil { stored.isNotEmpty() }
        assertEquals(listOf("h1", "h2"), stored)

        // With the server gone, the tab built again shows what the database kept.
        server.stop()
        activity.recreate()
        assertEquals(listOf("First tip", "Second tip"), shownHeadlines(activity))
    }
}
