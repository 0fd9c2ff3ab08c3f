package com.peldeto.support.features.preview

import android.os.Build
import android.widget.Button
import android.widget.CheckBox
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentPreviewTermsBinding
import com.peldeto.support.features.preview.model.PreviewFailure
import com.peldeto.support.features.preview.model.PreviewStatus
import com.peldeto.support.features.preview.viewmodel.PreviewViewModel
import com.peldeto.support.ui.AppStart
import com.peldeto.support.ui.EntryActivity
import com.peldeto.support.utils.ImeiHelper
import com.peldeto.support.utils.Status
import consent.ConsentStore
import localserver.LocalServer
import localserver.PreviewProgram
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreviewProgramTest {
    private lateinit var server: LocalServer
    private lateinit var activity: EntryActivity

    @Before
    fun setUp() {
        server = LocalServer.start()
        server.service(PreviewProgram::class.java).addModel(Build.MODEL, "Phone", "beta-1")
        activity = AppStart.launchToDiscovery()
        ImeiHelper.saveImei(activity, "356938035643809")
        ConsentStore(activity).allowImeiSharing()
    }

    @After
    fun tearDown() = server.stop()

    private fun status(viewModel: PreviewViewModel) = viewModel.getStatus().let { status ->
        AppStart.await(viewModel.updatePreviewStatus())
        AppStart.await(status) { it.status != Status.LOADING }
    }

    @Test
    fun aSignedInUserAppliesAcceptsTheTermsAndIsOfferedTheBuild() {
        AppStart.signIn(server, "ann@example.com")
        // Nothing in the build opens the preview programme: it is opened over the running app.
        val navController = AppStart.navController(activity)
        navController.navigate(R.id.previewFragment)
        fun button() = AppStart.screen(activity).findViewById<Button>(R.id.action_button)
        assertTrue(AppStart.runUntil { button()?.text == activity.getString(R.string.apply_for_hmd_preview_cta) })

        button()!!.performClick()
        assertTrue(AppStart.runUntil { AppStart.screen(activity).findViewById<CheckBox>(R.id.option_one) != null })
        assertEquals(R.id.previewTermsFragment, navController.currentDestination?.id)
        with(FragmentPreviewTermsBinding.bind(AppStart.screen(activity))) {
            optionOne.isChecked = true
            optionTwo.isChecked = true
            saveButton.performClick()
        }

        // Registered, and the program has a build for this model.
        assertTrue(AppStart.runUntil { navController.currentDestination?.id == R.id.previewFragment &&
            button()?.text == activity.getString(R.string.preview_install_cta) })
        assertEquals(PreviewStatus.BUILD_AVAILABLE, status(GlobalContext.get().get<PreviewViewModel>()).data)
    }

    @Test
    fun aSessionTheServiceRefusesEndsAsExpired() {
        AppStart.keepSession("stale-token")

        val result = status(GlobalContext.get().get<PreviewViewModel>())

        assertEquals(Status.FAILURE, result.status)
        assertEquals(PreviewFailure.SESSION_EXPIRED, result.reason)
    }
}
