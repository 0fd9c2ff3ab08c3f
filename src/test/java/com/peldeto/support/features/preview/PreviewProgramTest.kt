package com.peldeto.support.features.preview

import android.os.Build
import com.peldeto.support.features.ProgramsApp
import com.peldeto.support.features.preview.model.PreviewFailure
import com.peldeto.support.features.preview.model.PreviewRegisterResponse
import com.peldeto.support.features.preview.model.PreviewStatus
import com.peldeto.support.features.preview.viewmodel.PreviewViewModel
import com.peldeto.support.utils.ImeiHelper
import com.peldeto.support.utils.Status
import consent.ConsentStore
import localserver.LocalServer
import localserver.PreviewProgram
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreviewProgramTest {
    private lateinit var server: LocalServer
    private lateinit var koin: Koin

    @Before
    fun setUp() {
        koin = ProgramsApp.start()
        server = LocalServer.start()
        ImeiHelper.saveImei(ProgramsApp.context, "356938035643809")
        ConsentStore(ProgramsApp.context).allowImeiSharing()
        server.service(PreviewProgram::class.java).addModel(Build.MODEL, "Phone", "beta-1")
    }

    @After
    fun tearDown() {
        server.stop()
        ProgramsApp.stop()
    }

    private fun status(viewModel: PreviewViewModel) = viewModel.getStatus().let { status ->
        ProgramsApp.await(viewModel.updatePreviewStatus())
        ProgramsApp.await(status) { it.status != Status.LOADING }
    }

    @Test
    fun aSignedInUserRegistersThePhoneAndIsOfferedTheBuild() {
        ProgramsApp.signIn(server, "ann@example.com")
        val viewModel = koin.get<PreviewViewModel>()
        assertEquals(PreviewStatus.AVAILABLE, status(viewModel).data)

        val registered = ProgramsApp.await(viewModel.register()) { it.status != Status.LOADING }

        assertEquals(200, (registered.data as PreviewRegisterResponse).statusCode)
        assertEquals(PreviewStatus.BUILD_AVAILABLE, status(viewModel).data)
    }

    @Test
    fun aSessionTheServiceRefusesEndsAsExpired() {
        ProgramsApp.keepSession("stale-token")

        val result = status(koin.get<PreviewViewModel>())

        assertEquals(Status.FAILURE, result.status)
        assertEquals(PreviewFailure.SESSION_EXPIRED, result.reason)
    }
}
