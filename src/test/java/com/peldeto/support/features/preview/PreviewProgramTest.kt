package com.peldeto.support.features.preview

import android.os.Build
import android.widget.Button
import android.widget.CheckBox
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentPreviewTermsBinding
import com.peldeto.support.features.ProgramsApp
import com.peldeto.support.features.preview.model.PreviewFailure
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
    private val context = ProgramsApp.context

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
        ProgramsApp.stop()
        if (::server.isInitialized) server.stop()
    }

    private fun status(viewModel: PreviewViewModel) = viewModel.getStatus().let { status ->
        ProgramsApp.await(viewModel.updatePreviewStatus())
        ProgramsApp.await(status) { it.status != Status.LOADING }
    }

    @Test
    fun aSignedInUserAppliesAcceptsTheTermsAndIsOfferedTheBuild() {
        ProgramsApp.signIn(server, "ann@example.com")
        val host = ProgramsApp.show()
        val navController = host.navController
        fun screen() = host.childFragmentManager.primaryNavigationFragment?.view
        fun button() = screen()?.findViewById<Button>(R.id.action_button)
        ProgramsApp.runUntil { button()?.text == context.getString(R.string.apply_for_hmd_preview_cta) }

        button()!!.performClick()
        ProgramsApp.runUntil { screen()?.findViewById<CheckBox>(R.id.option_one) != null }
        assertEquals(R.id.previewTermsFragment, navController.currentDestination?.id)
        with(FragmentPreviewTermsBinding.bind(screen()!!)) {
            optionOne.isChecked = true
            optionTwo.isChecked = true
            saveButton.performClick()
        }
        ProgramsApp.runUntil { navController.currentDestination?.id == R.id.previewFragment }

        // Registered, and the program has a build for this model.
        ProgramsApp.runUntil { button()?.text == context.getString(R.string.preview_install_cta) }
        assertEquals(context.getString(R.string.preview_install_cta), button()?.text)
        assertEquals(PreviewStatus.BUILD_AVAILABLE, status(koin.get<PreviewViewModel>()).data)
    }

    @Test
    fun aSessionTheServiceRefusesEndsAsExpired() {
        ProgramsApp.keepSession("stale-token")

        val result = status(koin.get<PreviewViewModel>())

        assertEquals(Status.FAILURE, result.status)
        assertEquals(PreviewFailure.SESSION_EXPIRED, result.reason)
    }
}
