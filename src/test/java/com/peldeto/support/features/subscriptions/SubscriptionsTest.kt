package com.peldeto.support.features.subscriptions

import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.peldeto.support.R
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

    @Test
    fun aSignedInUsersSubscriptionsAreListedWithTheNextCharge() {
        AppStart.signIn(server, "ann@example.com")
        val service = server.service(Subscriptions::class.java)
        service.setPaymentMethod("ann@example.com", JsonParser.parseString(
            """{"brand":"visa","expiryMonth":"03","expiryYear":"2030","holderName":"Ann","id":"pm1","lastFour":"4242",
               "name":"Visa","supportedShopperInteractions":["Ecommerce"],"type":"scheme"}""").asJsonObject)
        service.addSubscription("ann@example.com", JsonParser.parseString(
            """{"id":"s1","subscriptionNumber":"A-S0001","accountName":"Ann","status":"Active",
               "subscriptionStartDate":"2026-01-10T10:00:00","ratePlans":[{"ratePlanName":"Phone plan","price":19.99,
               "detail":{"id":"d1","productId":"p1","price":19.99,"ratePlanCharges":[{"currency":"EUR","price":19.99}]}}]}""").asJsonObject)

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

    @Test
    fun withoutASessionTheServiceRefusesAndTheLoadFails() {
        assertEquals(Status.FAILURE, load().status)
    }
}
