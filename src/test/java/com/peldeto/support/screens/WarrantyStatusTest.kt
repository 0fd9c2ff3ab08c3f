package com.peldeto.support.screens

import com.peldeto.support.R
import com.peldeto.support.features.warranty.model.WarrantyStatus
import com.peldeto.support.features.warranty.viewmodel.WarrantyViewModel
import com.peldeto.support.features.warranty.viewmodel.WarrantyViewModel.WarrantyFailure
import com.peldeto.support.ui.AppStart
import com.peldeto.support.ui.EntryActivity
import com.peldeto.support.utils.ImeiHelper
import com.peldeto.support.utils.Status
import consent.ConsentStore
import localserver.GemsWarranty
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDateTime
import java.time.ZoneOffset

@RunWith(RobolectricTestRunner::class)
class WarrantyStatusTest {
    private lateinit var server: LocalServer
    private lateinit var activity: EntryActivity

    @Before
    fun setUp() {
        server = LocalServer.start()
        // The app's start, which loads the service URLs.
        activity = AppStart.launchToDiscovery()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun warrantyStatusComesFromTheServerAndItsErrorsEndTheLoadingState() {
        server.service(GemsWarranty::class.java).registerDevice(
            "356938035643809", "PSN123", LocalDateTime.now(ZoneOffset.UTC).minusMonths(3), "TWO_YEAR_WARRANTY", null, false
        )
        val viewModel = GlobalContext.get().get<WarrantyViewModel>()

        val found = lastStatus(viewModel, "356938035643809", "PSN123", "FI")
        assertEquals(Status.SUCCESS, found.status)
        assertEquals(WarrantyStatus.AVAILABLE, found.data!!.warranty.status)
        // An unknown device answers 404; a request without a country 400, which ends in a failure too.
        assertEquals(WarrantyFailure.NOT_FOUND, lastStatus(viewModel, "111111111111111", "PSN0", "FI").reason)
        assertEquals(Status.FAILURE, lastStatus(viewModel, "356938035643809", "PSN123", "").status)
    }

    @Test
    fun theSupportTabShowsTheWarrantyOfADeviceInWarrantyAndOfAnExpiredOne() {
        val now = LocalDateTime.now(ZoneOffset.UTC)
        server.service(GemsWarranty::class.java).apply {
            registerDevice("356938035643809", "PSN123", now.minusMonths(3).minusDays(10), "TWO_YEAR_WARRANTY", null, false)
            registerDevice("490154203237518", "PSN456", now.minusYears(3), "ONE_YEAR_WARRANTY", null, false)
        }
        val context = RuntimeEnvironment.getApplication()
        GlobalContext.get().get<ConsentStore>().allowImeiSharing()

        // The button sends the IMEI and an empty PSN; a new visit to the tab asks again. The first device has 21 months left.
        for ((imei, status) in listOf("356938035643809" to "21", "490154203237518" to context.getString(R.string.warranty_expired))) {
            ImeiHelper.saveImei(context, imei)
            AppStart.tab(activity, R.id.discovery)
            AppStart.tab(activity, R.id.support)
            assertTrue(status, AppStart.runUntil { AppStart.texts(activity.requireViewById(R.id.warranty_button)).any { status in it } })
        }
    }

    private fun lastStatus(viewModel: WarrantyViewModel, imei: String, psn: String, country: String) =
        AppStart.await(viewModel.getWarrantyStatus(imei, psn, country)) { it.status != Status.LOADING }
}
