package com.peldeto.support.features.diagnosticstool.ui.advanced.tests

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentDtGyroscopeTestBinding
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.GSensorTestViewModel
import com.peldeto.support.ui.ViewBindingHost
import com.peldeto.support.ui.views.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Full-screen G-sensor test, hosted by FullScreenActivity; it shares the gyroscope screen's layout
 * and returns its result as "g_sensor_result".
 */
class GSensorTestFragment : Fragment(R.layout.fragment_dt_gyroscope_test),
    ViewBindingHost {
    private val binding by viewBinding(FragmentDtGyroscopeTestBinding::bind)
    private val viewModel by viewModel<GSensorTestViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val result = arguments?.getSerializable("test_result") as? TestResult.Result
                    viewModel.handleResult(result)
                    activity?.finish()
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.resultLiveData.observe(viewLifecycleOwner) { result ->
            if (result != null) {
                activity?.setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("g_sensor_result", result)
                })
                activity?.finish()
            }
        }

        binding.firstButton.setOnClickListener {
            viewModel.reportStatus(ManualTestStatus.EXECUTION_COMPLETE)
        }
        binding.rightButton.setOnClickListener {
            executeGSensorTest()
        }
        binding.leftButton.setOnClickListener {
            viewModel.reportStatus(null)
        }
        executeGSensorTest()
    }

    private fun executeGSensorTest() {
        if (binding.manualInterventionContainer.visibility == View.VISIBLE) {
            binding.manualInterventionContainer.visibility = View.GONE
        }
        viewModel.reset()
        viewModel.executeGSensorTest {
            if (viewModel.isAvailable()) {
                binding.manualInterventionContainer.visibility = View.VISIBLE
            } else {
                binding.firstButton.visibility = View.VISIBLE
            }
        }
    }
}
