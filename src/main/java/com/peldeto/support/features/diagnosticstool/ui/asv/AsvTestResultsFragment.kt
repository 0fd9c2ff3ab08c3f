/*
 * Shows a list of peripheral test results under a header that summarizes their counts, plus a
 * panel of software and hardware info rows that opens and closes on tap. onViewCreated attaches
 * the adapter, sets up the tap toggle and observes the view model's result LiveData before asking
 * it to fetch, so each state it posts refreshes the list, title and subtitle together. The info
 * rows are built on the first tap, not when the view is created.
 */
package com.peldeto.support.features.diagnosticstool.ui.asv

import app.diagnostic.adapter.PeripheralAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentAsvTestResultsBinding
import com.peldeto.support.features.diagnosticstool.ui.asv.viewmodel.AsvTestResultsViewModel
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class AsvTestResultsFragment : ToolbarFragment(R.layout.activity_diagnostics_asv_test_results) {

    private val binding by viewBinding(FragmentAsvTestResultsBinding::bind)
    private val viewModel by viewModel<AsvTestResultsViewModel>()

    private val testResultsAdapter: PeripheralAdapter = PeripheralAdapter {  }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.itemList.apply {
            setHasFixedSize(true)
            adapter = testResultsAdapter
        }

        // Tapping the body shows or hides the software and hardware info rows
        binding.bodyLayout.setOnClickListener {
            binding.containerLayout.visibility = when (binding.containerLayout.visibility) {
                View.VISIBLE -> View.GONE
                else -> View.VISIBLE
            }
            // Runs on every tap, including the tap that hides the panel; the guard in populateInfo
            // keeps the rows from being added twice.
            populateInfo()
        }

        val data = viewModel.getTestResults()
        data.observe(viewLifecycleOwner) { state ->
            testResultsAdapter.setItems(state.results)

            // Completed counts passed, failed and not-applicable results but not untested ones,
            // while the total is the list size; 3 passed, 1 failed and 1 untested give 4 and 5.
            binding.topHeader.title.text = getString(R.string.diagnostic_tests_completed, state.completed, state.results.size)

            binding.topHeader.subtitle.text = getString(R.string.diagnostic_tests_result_order_of,
                state.passed, state.failed, state.notApplicable, state.untested)
        }

        viewModel.getResults()
    }

    // Fills the info container only once; later calls keep the existing rows.
    private fun populateInfo() {
        // If the info map is empty no row is ever added, so every later tap asks the view model
        // again.
        if (binding.containerLayout.childCount > 0) {
            return
        }

        val data = viewModel.getSoftwareAndHardwareInfo()
        val inflater = LayoutInflater.from(context)
        data.forEach { (key, value) ->
            val view = inflater.inflate(R.layout.layout_row_single_value, null)
            val titleTv = view.findViewById<TextView>(R.id.item_title)!!
            val subtitleTv = view.findViewById<TextView>(R.id.item_subtitle)!!
            titleTv.text = key
            subtitleTv.text = value
            binding.containerLayout.addView(view)
        }
    }
}
