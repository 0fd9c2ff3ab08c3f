/*
 * Hosts a morph view for the battery test and marks it complete from two sources. One is a
 * fragment result under "fragment_test_result" that carries a "battery_test" entry. The other is
 * the result LiveData of a view model shared across the advanced tests navigation graph. When the
 * view asks to open, it navigates to the battery test destination.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.tests

import android.os.Bundle
import android.view.View
import androidx.fragment.app.clearFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentDtBatteryTestBinding
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.BatteryTestViewModel
import com.peldeto.support.features.diagnosticstool.views.HmdMorphView
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.viewBinding
import org.koin.androidx.navigation.koinNavGraphViewModel

class BatteryTestFragment : ToolbarFragment(R.layout.fragment_dt_battery_test) {

    private val binding by viewBinding(FragmentDtBatteryTestBinding::bind)
    /**
     * Scoped to the navigation graph, so other destinations in that graph share this instance and
     * its result.
     */
    private val viewModel: BatteryTestViewModel by koinNavGraphViewModel(R.id.advanced_tests_graph)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only bundles with a "battery_test" key are handled; any others leave the stored result
        // and navigation as they are.
        setFragmentResultListener("fragment_test_result") { _, bundle ->
            if (bundle.containsKey("battery_test")) {
                // The nullable cast passes null to setComplete when the stored value is null.
                binding.morphView.setComplete(bundle.getSerializable("battery_test") as TestResult.Result?)
                clearFragmentResult("fragment_test_result")
                findNavController().popBackStack()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.morphView.setHmdMorphViewListener(object : HmdMorphView.HmdMorphListener {
            override fun onOpenRequested() {
                findNavController().navigate(R.id.action_navigate_to_battery_test)
            }

            override fun onCloseRequested() {
                //Nothing to do
            }
        })

        viewModel.resultLiveData.observe(viewLifecycleOwner, Observer {
            // Null emissions are skipped, so the view keeps its current state until a result
            // exists.
            if (it != null) {
                binding.morphView.setComplete(it)
            }
        })
    }

}
