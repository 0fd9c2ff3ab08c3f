/*
 * Shows the follow-up sheet for a diagnostic test result: a retry action, an optional route to
 * repair or replacement, and a note picked from the tested peripheral type passed in the
 * navigation arguments. The retry button is wired right away. The repair button is shown only
 * after the block view model emits availability that allows repairs, or at once on a beta build.
 * Both routes pop the sheet's own destination before moving on.
 */
package com.peldeto.support.features.diagnosticstool.ui.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.block.BlockViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.SupportApplication
import com.peldeto.support.databinding.FragmentTestResultInfoBottomSheetBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.analytics.NavigationEvents
import com.peldeto.support.features.diagnosticstool.utils.PeripheralDataType
import com.peldeto.support.features.onlinerepair.ui.RepairOrReplacementFragment
import com.peldeto.support.ui.views.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class TestResultInfoBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * The view comes from the plain inflate in onCreateView, so this binding only works once that
     * view exists.
     */
    private val binding: FragmentTestResultInfoBottomSheetBinding by viewBinding(FragmentTestResultInfoBottomSheetBinding::bind)
    private val viewModel: BlockViewModel by viewModel()
    private val args: TestResultInfoBottomSheetFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_test_result_info_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val remoteConfig = Firebase.remoteConfig
        val analytics = AnalyticsRepository.get()

        binding.firstButton.setOnClickListener {
            // Popping up to the sheet destination inclusively takes the sheet off the back stack,
            // so Back does not reopen it after a retry.
            val navOptions = NavOptions.Builder().setPopUpTo(R.id.nav_bottomsheet_fragment, true).build()
            val action = TestResultInfoBottomSheetDirections.actionRetryTest()
            findNavController().navigate(action, navOptions)
        }

        // Tied to the view lifecycle so the observer goes away with the view; once a value makes
        // the button visible, a later value never hides it again.
        viewModel.blockLiveData.observe(viewLifecycleOwner) { serviceAvailability ->
            // In beta, always show the option to navigate to repairs
            if (SupportApplication.isBeta() || RepairOrReplacementFragment.shouldShowRepairOptions(
                    serviceAvailability,
                    remoteConfig
                )
            ) {
                binding.secondButton.apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        // The source tag lets repair taps from this sheet be told apart from other
                        // entry points.
                        analytics.postEvent(NavigationEvents.repairOrReplacementTap("quick_analysis"))
                        val navOptions = NavOptions.Builder().setPopUpTo(R.id.nav_bottomsheet_fragment, true).build()
                        val action = TestResultInfoBottomSheetDirections.actionCloseSheet()
                        findNavController().navigate(action, navOptions)
                    }
                }
            }
        }

        binding.label.apply {
            // SIM slots and the extended SD card share the failed note, RAM and storage get the
            // errors-found note, and every other type gets the hardware-failed label.
            setText(
                when (args.peripheralData) {
                    PeripheralDataType.SIM1, PeripheralDataType.SIM2, PeripheralDataType.EXTENDED_SD_CARD -> R.string.label_failed_note
                    PeripheralDataType.RAM_AND_STORAGE -> R.string.label_errors_found_note
                    else -> R.string.label_hardware_failed
                }
            )
        }
    }
}
