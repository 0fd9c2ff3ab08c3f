package com.peldeto.support.features.subscriptions

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.peldeto.support.R
import com.peldeto.support.features.carousel.ui.HighlightAdapter
import com.peldeto.support.features.subscriptions.viewmodel.SubscriptionsViewModel
import com.peldeto.support.ui.AppStart
import com.peldeto.support.utils.Status
import localserver.Contentful
import localserver.LocalServer
import localserver.Subscriptions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import session.SessionStore
import ui.binding.PagerTabsBinding
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class SubscriptionsTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
        SessionStore.clearSession()
    }

    @After
    fun tearDown() = server.stop()

    /** After the app's start, which loads the service URLs. */
    private fun load() = AppStart.launchToDiscovery().let {
        AppStart.await(GlobalContext.get().get<SubscriptionsViewModel>().uiState) { it.status != Status.LOADING }
    }

    /** Ann, signed in, with a card and a phone plan. */
    private fun subscriber() {
        AppStart.signIn(server, "ann@example.com")
        val service = server.service(Subscriptions::class.java)
        service.setPaymentMethod("ann@example.com", JsonParser.parseString(
            """{"brand":"visa","expiryMonth":"03","expiryYear":"2030","holderName":"Ann","id":"pm1","lastFour":"4242",
               "name":"Visa","supportedShopperInteractions":["Ecommerce"],"type":"scheme"}""").asJsonObject)
        service.addSubscription("ann@example.com", JsonParser.parseString(
            """{"id":"s1","subscriptionNumber":"A-S0001","accountName":"Ann","status":"Active",
               "subscriptionStartDate":"2026-01-10T10:00:00","ratePlans":[{"ratePlanName":"Phone plan","price":19.99,
               "detail":{"id":"d1","productId":"p1","price":19.99,"ratePlanCharges":[{"currency":"EUR","price":19.99}]}}]}""").asJsonObject)
    }

    @Test
    fun aSignedInUsersSubscriptionsAreListedWithTheNextCharge() {
        subscriber()

        val result = load()

        assertEquals(Status.SUCCESS, result.status)
        val state = result.data!!
        val subscription = state.subscriptions.single()
        assertEquals("A-S0001", subscription.subscriptionNumber)
        assertEquals("Phone plan", subscription.ratePlans.single().name)
        assertEquals(BigDecimal("19.99"), subscription.ratePlans.single().price)
        assertEquals("4242", state.paymentMethod.lastFour)
        assertEquals("19.99", state.hmdChargeData?.nextPaymentFormatted)
    }

    @Test
    fun aSignedInUserWithNoSubscriptionsSeesTheBannerFromThePreviewApi() {
        AppStart.signIn(server, "ann@example.com")
        // The banner as the content space holds it: its heading a linked text, its image an entry whose default is an asset.
        val contentful = server.service(Contentful::class.java)
        contentful.addEntry(null, "text", "banner-heading", JsonObject().apply { addProperty("text", "Phones on subscription") })
        contentful.addAsset(null, "banner-picture", "Phone", "//127.0.0.1:8089/images/phone.png", "image/png")
        contentful.addEntry(null, "image", "banner-image", JsonObject().apply { add("default", Contentful.link("Asset", "banner-picture")) })
        contentful.addEntry(null, "mdaBanner", "1pYgXaKFH0BFUgXw63v0tz", JsonObject().apply {
            add("heading", Contentful.link("Entry", "banner-heading"))
            add("image", Contentful.link("Entry", "banner-image"))
            addProperty("ctaAction", "https://shop.example/subscribe")
            addProperty("backgroundColor", "#E8F0FE")
        })
        val screen = AppStart.launchToDiscovery().window.decorView
        val cta = screen.context.getString(R.string.subs_discovery_banner_cta)
        assertTrue(AppStart.runUntil { AppStart.views(screen).any { it.isShown && it is TextView && it.text.toString() == cta } })

        AppStart.row(screen, cta).performClick()

        assertTrue(AppStart.runUntil { "Phones on subscription" in AppStart.texts(screen) })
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
    fun aSubscribersScreenShowsEachSubscriptionWithItsOwnerAndTheSlidersOfTheContentSpaceByPriority() {
        subscriber()
        slide("cloud", "Cloud storage", 2)
        slide("care", "Device care", 1)
        val activity = AppStart.launchToDiscovery()

        AppStart.tab(activity, R.id.subs)

        val screen = AppStart.screen(activity)
        assertTrue(AppStart.runUntil { AppStart.views(screen).any { it.isShown && it is TextView && it.text.toString() == "A-S0001" } })
        val owner = activity.getString(R.string.support_subscriptions_owners_name, "Ann")
        assertTrue(AppStart.views(screen).any { it.isShown && it is TextView && it.text.toString() == owner })
        val sliders = screen.requireViewById<ViewGroup>(R.id.carouselContainer)
        assertTrue(AppStart.runUntil { sliders.childCount > 0 && PagerTabsBinding.bind(sliders.getChildAt(0)).pager.adapter!!.itemCount > 0 })
        val binding = PagerTabsBinding.bind(sliders.getChildAt(0))
        val adapter = binding.pager.adapter as HighlightAdapter
        assertEquals(listOf("care", "cloud"), (0 until adapter.itemCount).map { adapter.getHighlightId(it) })
        // More than one slide brings the page tabs.
        assertEquals(View.VISIBLE, binding.tabs.visibility)
    }

    @Test
    fun withoutASessionTheServiceRefusesAndTheLoadFails() {
        assertEquals(Status.FAILURE, load().status)
    }
}
