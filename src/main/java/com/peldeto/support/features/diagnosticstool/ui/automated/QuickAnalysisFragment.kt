/*
 * Runs a screen of automated diagnostic tests. The submit button either hands a press to the view
 * model while a run is in progress, or starts a run once location, Bluetooth and phone-state
 * permissions are held, asking for them first if needed. The view model is shared across the
 * diagnostics navigation graph. Its running, finished, result and current-test streams drive what
 * the screen shows: the progress container or the result list, the button label and tint, and a
 * pass/fail subtitle with a feedback question. Tapping any result that did not pass opens a detail
 * sheet for that test type.
 */
package com.peldeto.support.features.diagnosticstool.ui.automated

import app.automated.adapter.AutomatedTestAdapter
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH
import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.Manifest.permission.READ_PHONE_STATE
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentQuickAnalysisBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.diagnosticstool.viewmodel.AutomatedTestsViewModel
import com.peldeto.support.ui.views.FeedbackQuestion
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.viewBinding
import events.QuickAnalysisEvents
import org.koin.androidx.navigation.koinNavGraphViewModel

class QuickAnalysisFragment : ToolbarFragment(R.layout.fragment_quick_analysis) {
  private val binding by viewBinding(FragmentQuickAnalysisBinding::bind)

  /**
   * Scoped to the diagnostics navigation graph, so other destinations in that graph, such as the
   * result sheet, get the same instance and its run state.
   */
  private val viewModel: AutomatedTestsViewModel by koinNavGraphViewModel(R.id.diagnostics_tool_graph)
  private val testsAdapter =
      AutomatedTestAdapter { test ->
        if (test.testResult?.result != TestResult.Result.PASS) {
          val action =
              QuickAnalysisFragmentDirections.actionQuickAnalysisFragmentToTestResultBottomSheetDialog(test.type)
          findNavController().navigate(action)
        }
      }

  /**
   * Registered as a property initializer so the launcher exists before the fragment starts, as the
   * Activity Result API requires.
   */
  private val permissionLauncher =
      registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { perms ->
        if (perms.entries.all { it.value }) {
          viewModel.startTests()
        } else {
          Snackbar.make(
              binding.root,
              getString(R.string.label_missing_permission, getString(R.string.feature_name)),
              Snackbar.LENGTH_LONG
          )
              .apply {
                // The snackbar action opens this app's system settings page, where denied
                // permissions can be granted by hand.
                setAction(R.string.btn_app_settings) {
                  val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                  // Builds a package URI from this app's package name so the settings screen
                  // targets this app.
                  val uri = Uri.fromParts("package", this@QuickAnalysisFragment.context?.packageName, null)
                  intent.data = uri
                  startActivity(intent)
                }
              }
              .show()
        }
      }

  private fun hasRequiredPermissions(): Boolean {
    val context = requireContext()
    val hasLocationPermission =
        ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION) == PERMISSION_GRANTED

    // From Android 12 (S) the runtime permissions are BLUETOOTH_SCAN and BLUETOOTH_CONNECT, and
    // both are needed. Older versions check only BLUETOOTH.
    val hasBluetoothScanPermission =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
          ContextCompat.checkSelfPermission(context, BLUETOOTH_SCAN) == PERMISSION_GRANTED &&
              ContextCompat.checkSelfPermission(context, BLUETOOTH_CONNECT) == PERMISSION_GRANTED
        } else {
          ContextCompat.checkSelfPermission(context, BLUETOOTH) == PERMISSION_GRANTED
        }

    val hasPhonePermission =
        ContextCompat.checkSelfPermission(context, READ_PHONE_STATE) == PERMISSION_GRANTED

    return hasLocationPermission && hasBluetoothScanPermission && hasPhonePermission
  }

  /**
   * The arrays must list the same permissions that hasRequiredPermissions checks. Otherwise a full
   * grant could still fail the check and bring the prompt back.
   */
  private fun requestPermissions() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      permissionLauncher.launch(
          arrayOf(
              ACCESS_FINE_LOCATION,
              BLUETOOTH_SCAN,
              BLUETOOTH_CONNECT,
              READ_PHONE_STATE
          )
      )
    } else {
      permissionLauncher.launch(
          arrayOf(ACCESS_FINE_LOCATION, BLUETOOTH, READ_PHONE_STATE)
      )
    }
  }


  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.submitButton.setOnClickListener {
      // The scanClicked analytics event is posted only when a run actually starts with permissions
      // already held. Starting after a permission prompt goes through the launcher callback
      // without the event.
      if (viewModel.isRunning()) {
        viewModel.onTestRunCompleted()
      } else {
        if (hasRequiredPermissions()) {
          AnalyticsRepository.getInstance()
              .postEvent(QuickAnalysisEvents.scanClicked())
          viewModel.startTests()
        } else {
          requestPermissions()
        }
      }
    }

    binding.question.setListener(object : FeedbackQuestion.FeedbackListener {
      override fun onOpenChat() {
        AnalyticsRepository.getInstance()
            .postEvent(QuickAnalysisEvents.openChat())
      }

      override fun onOpenSupport() {
        AnalyticsRepository.getInstance()
            .postEvent(QuickAnalysisEvents.openSupport())
        findNavController().navigate(R.id.action_to_support)
      }

      override fun onThankYou() {
        AnalyticsRepository.getInstance()
            .postEvent(QuickAnalysisEvents.thankYou())
      }
    })

    binding.list.apply {
      layoutManager = LinearLayoutManager(requireContext())
      setHasFixedSize(true)
      adapter = testsAdapter
    }

    // Observers use viewLifecycleOwner so they detach when the view is destroyed, even if the
    // fragment instance lives on.
    viewModel.getRunningState().observe(viewLifecycleOwner) { running ->
      if (running) {
        binding.list.visibility = View.GONE
        binding.container.visibility = View.VISIBLE

        binding.submitButton.iconTint =
            ColorStateList.valueOf(
                ContextCompat.getColor(requireContext(), R.color.generic_icon_disabled)
            )
        // The button is disabled and tinted grey for the whole run. It is re-enabled only when the
        // running state turns false.
        binding.submitButton.isEnabled = false
      } else {

        binding.list.visibility = View.VISIBLE
        binding.container.visibility = View.GONE
        // The label is picked from the completed-run count: zero shows the submit text, while one
        // or more, for example after the first pass, shows the retry text.
        if (viewModel.getCompletedRuns() == 0) {
          binding.submitButton.setText(R.string.btn_feedback_submit)
        } else {
          binding.submitButton.setText(R.string.btn_feedback_retry)
        }

        binding.submitButton.setIconResource(R.drawable.ic_replay_24dp)
        binding.submitButton.iconTint =
            ColorStateList.valueOf(
                ContextCompat.getColor(requireContext(), R.color.generic_bg_primary)
            )
        binding.submitButton.isEnabled = true
      }
    }

    viewModel.getFinishedState().observe(viewLifecycleOwner) { finished ->
      if (finished) {
        binding.subtitle.visibility = View.VISIBLE
        binding.question.visibility = View.VISIBLE
        // hasFailures is read only when finished turns true, so the subtitle reflects the results
        // of the run that just ended.
        if (viewModel.hasFailures()) {
          binding.subtitle.setText(R.string.txt_quick_analysis_fail)
        } else {
          binding.subtitle.setText(R.string.txt_quick_analysis_pass)
        }
      } else {
        binding.subtitle.visibility = View.GONE
        binding.question.visibility = View.GONE
      }
    }

    // Each emission replaces the adapter's whole item list.
    viewModel.getResults().observe(viewLifecycleOwner) { items -> testsAdapter.setItems(items) }

    viewModel.getCurrentTest().observe(viewLifecycleOwner) { test ->
      if (test != null) {
        binding.title.text = getString(R.string.txt_quick_analysis_running, getString(test.type.label))
      }
    }
  }
}
