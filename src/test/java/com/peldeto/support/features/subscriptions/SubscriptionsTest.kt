package com.peldeto.support.features.subscriptions

import com.google.gson.JsonParser
import com.peldeto.support.features.ProgramsApp
import com.peldeto.support.features.subscriptions.viewmodel.SubscriptionsViewModel
import com.peldeto.support.utils.Status
import localserver.LocalServer
import localserver.Subscriptions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class SubscriptionsTest {
    private lateinit var server: LocalServer
    private lateinit var koin: Koin

    @Before
    fun setUp() {
        koin = ProgramsApp.start()
        server = LocalServer.start()
    }

    @After
    fun tearDown() {
        ProgramsApp.stop()
        if (::server.isInitialized) server.stop()
    }

    private fun load() = ProgramsApp.await(koin.get<SubscriptionsViewModel>().uiState) { it.status != Status.LOADING }

    @Test
    fun aSignedInUsersSubscriptionsAreListedWithTheNextCharge() {
        ProgramsApp.signIn(server, "ann@example.com")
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
    fun withoutASessionTheServiceRefusesAndTheLoadFails() {
        assertEquals(Status.FAILURE, load().status)
    }
}
