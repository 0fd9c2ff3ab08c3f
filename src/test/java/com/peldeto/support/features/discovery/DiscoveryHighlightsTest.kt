package com.peldeto.support.features.discovery

import android.os.Build
import android.os.Looper
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.remoteConfig
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.peldeto.support.R
import com.peldeto.support.features.carousel.highlightModule
import com.peldeto.support.features.carousel.model.Highlight
import com.peldeto.support.persistence.databaseModule
import com.peldeto.support.utils.LocaleHelper
import com.peldeto.support.utils.TaskStateStore
import discovery.HighlightsViewModel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import localserver.CarouselHighlights
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DiscoveryHighlightsTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: LocalServer
    private var koinStartedHere = false

    @Before
    fun setUp() = runBlocking {
        server = LocalServer.start()
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(
                context,
                FirebaseOptions.Builder().setApplicationId("1:123:android:abc").setProjectId("p")
                    .setGcmSenderId("123").setApiKey("AIzaSyA0000000000000000000000000000000a").build()
            )
        }
        // The service URLs, as start-up loads them.
        Firebase.remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults).await()
        // Until the application starts Koin with all its modules, the test starts those it needs.
        if (GlobalContext.getOrNull() == null) {
            startKoin {
                androidContext(context)
                modules(module { single { TaskStateStore() } }, databaseModule, highlightModule, discoveryModule)
            }
            koinStartedHere = true
        }
    }

    @After
    fun tearDown() {
        if (koinStartedHere) stopKoin()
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

    /** What the Discovery tab's highlights view model shows, once it shows something. */
    private fun shownHighlights(): List<Highlight> {
        val viewModel = GlobalContext.get().get<HighlightsViewModel>()
        var shown: List<Highlight> = emptyList()
        viewModel.highlights.observeForever { shown = it }
        val deadline = System.currentTimeMillis() + 20_000
        while (shown.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return shown
    }

    @Test
    fun highlightsFromTheServerAreStoredAndShownAgainOffline() {
        val country = LocaleHelper.getNetworkCountryCode(context)!!
        highlight("h2", "Second tip", country, 2)
        highlight("h1", "First tip", country, 1)
        highlight("elsewhere", "Not for this country", "ZZ", 0)

        assertEquals(listOf("First tip", "Second tip"), shownHighlights().map { it.headline })

        server.stop()
        // The tab opened again with the server gone shows what the database kept.
        assertEquals(listOf("h1", "h2"), shownHighlights().map { it.id })
    }
}
