/*
 * Lists the manual diagnostic tests from a view model and sends a tapped test to its navigation
 * destination. For camera and audio tests it first checks, and if needed requests, the matching
 * runtime permission. The two permission launchers navigate only when permission is granted, so a
 * refusal leaves the user on the list. On each resume the view model re-checks consumer test
 * results, and the LiveData it exposes shows or hides the feedback question card, whose listener
 * posts analytics events.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentQuickAnalysisBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.diagnosticstool.model.ManualTest
import com.peldeto.support.features.diagnosticstool.utils.ManualPeripheralDataType
import com.peldeto.support.features.diagnosticstool.viewmodel.AdvancedDiagnosticsViewModel
import com.peldeto.support.ui.views.FeedbackQuestion
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.navigateIfDifferent
import adapters.ManualTestsAdapter
import analytics.DiagnosticsEvents
import dialogs.observeOnce
import org.koin.androidx.navigation.koinNavGraphViewModel

class AdvancedDiagnosticsFragment :
    ToolbarFragment(R.layout.feedback_list) {

    private val binding by viewBinding(FragmentQuickAnalysisBinding::bind)
    /**
     * Scoped to the feedback_flow navigation graph, so other destinations in that graph share this
     * instance and its state.
     */
    private val viewModel: AdvancedDiagnosticsViewModel by koinNavGraphViewModel(R.id.feedback_flow)

    /**
     * Registered as a property initializer, so registration takes place before the fragment
     * starts, which the Activity Result API requires. If permission is refused, nothing happens.
     */
    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            navigateIfDifferent(
                findNavController(),
                R.id.camera_consumer_diagnostics
            )
        }
    }

    private val audioPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            navigateIfDifferent(
                findNavController(),
                R.id.audiojack_consumer_diagnostics
            )
        }
    }

    /**
     * Maps a [ManualTest]'s type to its destination nav id.
     */
    private fun resolveDestination(test: ManualTest): Int = when (test.type) {
        // Types with no branch here map to -1. The click handler treats that as having no
        // destination and ignores the tap.
        ManualPeripheralDataType.BATTERY -> R.id.battery_consumer_diagnostics
        ManualPeripheralDataType.CAMERA -> R.id.camera_consumer_diagnostics
        ManualPeripheralDataType.CONNECTIVITY -> R.id.connectivity_diagnostics
        ManualPeripheralDataType.DISPLAY -> R.id.multitouch_consumer_diagnostics
        ManualPeripheralDataType.AUDIO -> R.id.audiojack_consumer_diagnostics
        ManualPeripheralDataType.KEYBOARD -> R.id.physicalkeyboard_consumer_diagnostics
        ManualPeripheralDataType.OTHERS -> R.id.others_consumer_diagnostics
        ManualPeripheralDataType.SENSORS -> R.id.sensor_consumer_diagnostics
        else -> -1
    }

    /**
     * Example: an OTHERS test navigates straight to its destination, while a CAMERA test first
     * checks CAMERA permission. An unmapped type gives -1 and fails the "> 0" check.
     */
    private val adapter = ManualTestsAdapter { test ->
        val destination = resolveDestination(test)
        if (destination > 0) {
            // The check runs on every tap because the permission can be revoked between taps.
            if (test.type == ManualPeripheralDataType.CAMERA) {
                if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    navigateIfDifferent(
                        findNavController(),
                        destination
                    )
                } else { // ask for camera permission
                    // The launcher callback then navigates to the fixed camera destination, which
                    // is the same id that resolveDestination returns for CAMERA.
                    cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                }
            } else if (test.type == ManualPeripheralDataType.AUDIO) {
                if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.RECORD_AUDIO
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    navigateIfDifferent(
                        findNavController(),
                        destination
                    )
                } else { // ask for audio permission
                    // On grant, the audio launcher navigates to the audio jack destination.
                    audioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                }
            } else {
                navigateIfDifferent(
                    findNavController(),
                    destination
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The RecyclerView postpones restoring its scroll position until the adapter has items,
        // because the list comes in later from the view model.
        adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY)
    }

    override fun onResume() {
        super.onResume()
        // Running this on each resume means the card state is refreshed after the user comes back
        // from a test screen.
        viewModel.checkConsumerTestResults()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.list.apply {
            setHasFixedSize(true)
            adapter = this@AdvancedDiagnosticsFragment.adapter
        }

        binding.question.setListener(object : FeedbackQuestion.FeedbackListener {
            override fun onOpenChat() {
                AnalyticsRepository.getInstance().postEvent(DiagnosticsEvents.chatOpened())
            }

            override fun onOpenSupport() {
                AnalyticsRepository.getInstance().postEvent(DiagnosticsEvents.supportOpened())
                // Besides logging the event, support opens the connectivity repair destination.
                navigateIfDifferent(
                    findNavController(),
                    R.id.connectivity_repair
                )
            }

            override fun onThankYou() {
                AnalyticsRepository.getInstance().postEvent(DiagnosticsEvents.thankYouShown())
            }
        })

        // When the emitted flag is false, the card is set to GONE, so it takes up no space in the
        // layout.
        viewModel.getConsumerTestResult().observe(viewLifecycleOwner) { showCard ->
            binding.question.visibility = if (showCard) View.VISIBLE else View.GONE
        }

        viewModel.getManualTests().observeOnce(viewLifecycleOwner) { tests ->
            adapter.submitList(tests)
        }
    }
}
