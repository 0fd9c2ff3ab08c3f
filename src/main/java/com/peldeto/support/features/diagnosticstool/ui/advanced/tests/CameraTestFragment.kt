/*
 * Runs a two-step camera check where each of two expandable panels runs one camera test, main or
 * selfie, and shows whether it completed. onCreate sets up both tests with callbacks that pass the
 * result to finishTest and release the screen orientation. The view then follows the view model's
 * state, expanding the current test's panel and collapsing the other. Opening a panel locks the
 * orientation and starts that test, while closing one reports its type through setCurrentTest.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.tests

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentDtCameraTestBinding
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.CameraTestViewModel
import com.peldeto.support.features.diagnosticstool.views.HmdMorphView
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.viewBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class CameraTestFragment : ToolbarFragment(R.layout.fragment_dt_camera_test) {

    private val binding by viewBinding(FragmentDtCameraTestBinding::bind)
    private val viewModel by viewModel<CameraTestViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set up in onCreate rather than onViewCreated, so each test is created once per fragment
        // instance and not again when the view is rebuilt; the callback records the result for its
        // camera type and undoes the lock taken in onOpenRequested.
        viewModel.initMainCameraTest(this) { result ->
            viewModel.finishTest(Peripheral.Type.MAIN_CAMERA, result)
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        viewModel.initSelfieCameraTest(this) { result ->
            viewModel.finishTest(Peripheral.Type.SELFIE_CAMERA, result)
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    override fun onDestroyView() {
        // Releases the orientation lock if the view goes away mid-test, since otherwise only a
        // test result would clear it.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        super.onDestroyView()
    }

    private fun onBackClick(v: View) {
        findNavController().popBackStack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts on return, so
            // the panels are redrawn from the newest state; collectLatest drops an older update
            // when a newer state arrives.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collectLatest { state ->
                    when (state.currentTest) {
                        Peripheral.Type.MAIN_CAMERA -> {
                            binding.morphView1.expand()
                            binding.morphView2.collapse()
                        }
                        Peripheral.Type.SELFIE_CAMERA -> {
                            binding.morphView1.collapse()
                            binding.morphView2.expand()
                        }
                        else -> {
                            // Any other currentTest value, including none yet, collapses both
                            // panels.
                            binding.morphView1.collapse()
                            binding.morphView2.collapse()
                        }
                    }
                    // Completion marks are applied on every state, whichever panel is expanded.
                    binding.morphView1.isComplete = state.mainCameraResult
                    binding.morphView2.isComplete = state.selfieCameraResult
                }
            }
        }

        binding.status.backButton.setOnClickListener(this::onBackClick)
        binding.morphView1.setHmdMorphViewListener(object : HmdMorphView.HmdMorphViewListener {
            override fun onOpenRequested() {
                // Keep the current orientation while the camera test runs
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
                viewModel.mainCameraTest?.startTest()
            }

            override fun onCloseRequested() {
                // Closing the main panel passes MAIN_CAMERA to setCurrentTest; the selfie listener
                // does the same with SELFIE_CAMERA.
                viewModel.setCurrentTest(Peripheral.Type.MAIN_CAMERA)
            }
        })
        binding.morphView2.setHmdMorphViewListener(object : HmdMorphView.HmdMorphViewListener {
            override fun onOpenRequested() {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
                viewModel.selfieCameraTest?.startTest()
            }

            override fun onCloseRequested() {
                viewModel.setCurrentTest(Peripheral.Type.SELFIE_CAMERA)
            }
        })
    }
}
