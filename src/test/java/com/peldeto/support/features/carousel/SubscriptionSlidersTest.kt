package com.peldeto.support.features.carousel

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.google.gson.JsonObject
import com.peldeto.support.features.carousel.ui.CarouselFragment
import com.peldeto.support.features.carousel.ui.HighlightAdapter
import localserver.Contentful
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.binding.PagerTabsBinding

@RunWith(RobolectricTestRunner::class)
class SubscriptionSlidersTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** A subscription slide as the content space holds it: texts and the action are linked entries, the image an asset. */
    private fun slide(id: String, headline: String, priority: Int) {
        val contentful = server.service(Contentful::class.java)
        contentful.addEntry(null, "text", "$id-headline", JsonObject().apply { addProperty("text", headline) })
        contentful.addEntry(null, "text", "$id-body", JsonObject().apply { addProperty("text", "Why $headline") })
        contentful.addEntry(null, "ctaAction", "$id-action", JsonObject().apply { addProperty("action", "https://example.com/$id") })
        contentful.addAsset(null, "$id-image", headline, "//127.0.0.1:8089/images/$id.png", "image/png")
        contentful.addEntry(null, "myDeviceSubscriptionHighlight", id, JsonObject().apply {
            addProperty("id", id)
            add("headline", Contentful.link("Entry", "$id-headline"))
            add("body", Contentful.link("Entry", "$id-body"))
            add("image", Contentful.link("Asset", "$id-image"))
            add("action", Contentful.link("Entry", "$id-action"))
            addProperty("priority", priority)
        })
    }

    @Test
    fun subscriptionSlidersComeFromTheContentSpaceByPriority() {
        slide("cloud", "Cloud storage", 2)
        slide("care", "Device care", 1)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = CarouselFragment().apply { arguments = bundleOf("isSubscriptionSlider" to true) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val binding = PagerTabsBinding.bind(fragment.requireView())
        val adapter = binding.pager.adapter as HighlightAdapter
        val deadline = System.currentTimeMillis() + 20_000
        while (adapter.itemCount == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(listOf("care", "cloud"), (0 until adapter.itemCount).map { adapter.getHighlightId(it) })
        // More than one slide brings the page tabs.
        assertEquals(View.VISIBLE, binding.tabs.visibility)
    }
}
