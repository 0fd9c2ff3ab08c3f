/*
 * Drives the diagnostics landing screen by wiring its toolbar, cards, texts and buttons to an
 * activity-shared DiagnosticToolViewModel, a fragment-scoped AsvTestResultsViewModel and a
 * nav-graph-scoped BatteryTestViewModel. Starting diagnostics first checks a fixed set of runtime
 * permissions, requests any that are missing through an Activity Result launcher, and then
 * navigates to the test or the result destination depending on isResultTrue. The result-state
 * LiveData switches the layout between a results summary and a recommended-test card, while the
 * test-results LiveData keeps the completed count current. Sending and uploading use the view
 * model's IMEI and serial, or ask the user for both in a validated dialog when no device info
 * exists.
 */
package com.peldeto.support.features.diagnosticstool.ui.landing

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentDiagnosticToolLandingBinding
import ui.binding.TextInputPairBinding
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.BatteryTestViewModel
import com.peldeto.support.features.diagnosticstool.ui.asv.viewmodel.AsvTestResultsViewModel
import com.peldeto.support.features.diagnosticstool.viewmodel.DiagnosticToolViewModel
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.NetworkDialogs
import com.peldeto.support.utils.navigateIfDifferent
import dialogs.dismissProgressDialog
import dialogs.showProgressDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.navigation.koinNavGraphViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import validation.ImeiSerialValidator

/**
 * Everything in this class runs on the main thread, in view callbacks, LiveData observers and
 * Activity Result callbacks.
 */
class DiagnosticToolLandingFragment : Fragment(R.layout.fragment_diagnostic_tool_landing) {

    /**
     * Binds the views from the layout passed to the Fragment constructor, so it is read only from
     * onViewCreated onward and from callbacks it installs.
     */
    private val binding by viewBinding(FragmentDiagnosticToolLandingBinding::bind)

    /**
     * Koin's sharedViewModel scopes this to the host activity, so other fragments of the same
     * activity see the same result state and device info.
     */
    private val diagnosticToolViewModel: DiagnosticToolViewModel by sharedViewModel()
    /**
     * Scoped to this fragment, so its results and listeners are rebuilt when the fragment is
     * recreated.
     */
    private val asvTestResultsViewModel: AsvTestResultsViewModel by viewModel()

    /**
     * Scoped to the battery_test_graph back-stack entry, so that graph must be on the back stack
     * when the result-state observer first reads this property.
     */
    private val batteryTestViewModel: BatteryTestViewModel by koinNavGraphViewModel(R.id.battery_test_graph)

    private val validator: ImeiSerialValidator by inject()

    /**
     * Launchers are registered during construction because registerForActivityResult must be
     * called before the fragment is started; only a grant starts the test, and a denial does
     * nothing here.
     */
    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                diagnosticToolViewModel.launchTest(
                    activity,
                    getString(R.string.ar_settings_entry_item_ar)
                )
            }
        }

    /**
     * Receives a map from each requested permission to whether it was granted, then either offers
     * the settings shortcut or continues to the same navigation as the first card.
     */
    private val permissionsLauncher =
        registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        val allPermissionsGranted = result.all { entry -> entry.value }
        // Any single denial takes this branch; an empty result map counts as all granted, because
        // all() is true on an empty collection.
        if (!allPermissionsGranted) {
            Snackbar
                .make(
                    binding.root,
                    getString(R.string.rationale_title,
                        getString(R.string.ds_permission_group_generic)),
                    Snackbar.LENGTH_LONG)
                .setAction(R.string.rationale_go_to_settings) {
                    // Opens this app's system details page so the user can grant permissions that
                    // can no longer be requested in a dialog.
                    val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // Builds a "package:" URI holding this app's package name, which the
                    // details-settings intent uses to pick the app.
                    val uri = Uri.fromParts("package", context?.packageName, null)
                    intent.data = uri
                    startActivity(intent)
                }
                .show()
            // Returns without navigating, so the diagnostics flow starts only after a full grant.
            return@registerForActivityResult
        }

        val findNavController = findNavController()
        val viewModel = diagnosticToolViewModel

        // A true result goes to the test destination and a false one to the result destination;
        // navigateIfDifferent is given the target id on each path.
        if (viewModel.isResultTrue()) {
            findNavController.navigateIfDifferent(R.id.diagnostics_test)
        } else {
            findNavController.navigateIfDifferent(R.id.diagnostics_result)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set the name of the Fragment in the toolbar and other options
        binding.header.toolbar.setupWithNavController(findNavController(),
            AppBarConfiguration.Builder(emptySet<Int>())
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build())
        // Set after setupWithNavController and replaces the listener it installed, so the
        // navigation icon finishes the host activity instead of navigating up.
        binding.header.toolbar.setNavigationOnClickListener {
            activity?.finish()
        }

        // Set click listener for the second card click listener
        binding.secondCard.setOnCardButtonClickListener {
            val findNavController = findNavController()
            findNavController.navigateIfDifferent(R.id.diagnostics_history)
        }

        binding.firstCard.setOnCardButtonClickListener {
            // When checkAllPermissions passes, no request is made and navigation follows the same
            // rule as the permissions callback.
            if (checkAllPermissions()) {
                val findNavController = findNavController()
                val viewModel = diagnosticToolViewModel

                if (viewModel.isResultTrue()) {
                    findNavController.navigateIfDifferent(R.id.diagnostics_test)
                } else {
                    findNavController.navigateIfDifferent(R.id.diagnostics_result)
                }
            } else {
                // This list mirrors the checks in checkAllPermissions, so granting all of it makes
                // the next check pass.
                val permissions = mutableListOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                )
                // Below API 31 the legacy BLUETOOTH permission is requested; from API 31 on,
                // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are requested instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    permissions.add(Manifest.permission.BLUETOOTH)
                } else {
                    permissions.add(Manifest.permission.BLUETOOTH_SCAN)
                    permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
                }
                // Uses the same <= S condition as hasFilePermission, so the storage permission is
                // requested exactly where it is checked.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                }
                permissionsLauncher.launch(permissions.toTypedArray())
            }
        }

        // Every emission first resets the battery test view model and then shows one of the two
        // layouts.
        diagnosticToolViewModel.getResultState().observe(viewLifecycleOwner) { showResult ->
            batteryTestViewModel.reset()
            binding.secondText.isVisible = true
            if (showResult) {
                // Shows 0 with the second argument 32 until the test-results observer below
                // replaces the text with the completed count.
                binding.text.text =
                    getString(R.string.diagnostitcs_test_percentage, 0, 32)
                binding.layout.isVisible = true
                binding.secondText.setText(R.string.diagnostitcs_retest_text)
                binding.secondCard.isVisible = false
                binding.firstText.isVisible = true
                // The formatted values are fixed literals and are not read from the package
                // manager.
                binding.firstText.text = String.format("v%s (%s)", "5.2.8", 124416)
                asvTestResultsViewModel.getResults()
            } else {
                // The no-result branch registers listeners on the ASV view model and shows the
                // recommended-test card instead of the results summary.
                asvTestResultsViewModel.registerListeners()
                binding.secondCard.isVisible = true
                binding.layout.isVisible = false
                binding.secondText.setText(R.string.recommended_test)
                binding.firstText.isVisible = false
            }
        }
        // With no result it launches the test, doing so directly if the camera permission is
        // already held and otherwise through cameraPermissionLauncher; with a result it only
        // registers the reset callback.
        binding.secondText.setOnClickListener {
            if (!diagnosticToolViewModel.isResultTrue()) {
                if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // Permission is already granted
                    diagnosticToolViewModel.launchTest(
                        activity,
                        getString(R.string.ar_settings_entry_item_ar)
                    )
                } else {
                    // Request permission
                    cameraPermissionLauncher.launch(android.Manifest.permission.CAMERA)
                }
            } else {
                diagnosticToolViewModel.registerResetCallback()
            }
        }
        // Overwrites the placeholder text with results.completed, so with completed = 5 the string
        // receives 5 and 32.
        asvTestResultsViewModel.getTestResults().observe(viewLifecycleOwner) { results ->
            binding.text.text =
                getString(R.string.diagnostitcs_test_percentage, results.completed, 32)
        }
        binding.layout.setOnClickListener {
            val findNavController = findNavController()
            findNavController.navigateIfDifferent(R.id.diagnostics_test_results)

        }
        // Asks for confirmation first; only the OK button calls registerListeners, and Cancel just
        // closes the dialog.
        binding.firstButton.setOnClickListener {
            val materialAlertDialogBuilder = MaterialAlertDialogBuilder(requireContext())
            materialAlertDialogBuilder.setMessage(R.string.rest_dialog)
            materialAlertDialogBuilder.setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                asvTestResultsViewModel.registerListeners()
            }
            materialAlertDialogBuilder.setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            materialAlertDialogBuilder.show()
        }
        binding.secondButton.setOnClickListener {
            // The view model values are read before the branch, but when getDeviceInfo is null the
            // dialog's IMEI and serial replace them and only imei2 comes from the view model.
            val imei = diagnosticToolViewModel.getImei()
            val imei2 = diagnosticToolViewModel.getImei2()
            val serialNumber = diagnosticToolViewModel.getSerialNumber()
            if (diagnosticToolViewModel.getDeviceInfo() == null) {
                showImeiSerialDialog { inputtedImei, inputtedSerial ->
                    observeAsvResult(inputtedImei, imei2, inputtedSerial)
                }
            } else {
                observeAsvResult(imei, imei2, serialNumber)
            }

        }
        binding.button.setOnClickListener {
            val imei = diagnosticToolViewModel.getImei()
            val imei2 = diagnosticToolViewModel.getImei2()
            val serialNumber = diagnosticToolViewModel.getSerialNumber()
            // The offline check runs first, so with no network neither the input dialog nor the
            // upload happens.
            if (!NetworkDialogs.isNetworkConnected(requireContext())) {
                val materialAlertDialogBuilder = MaterialAlertDialogBuilder(requireContext())
                materialAlertDialogBuilder.setMessage(R.string.warning_content)
                materialAlertDialogBuilder.setPositiveButton(android.R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                }
                materialAlertDialogBuilder.show()
                return@setOnClickListener
            }
            if (diagnosticToolViewModel.getDeviceInfo() == null) {
                showImeiSerialDialog { inputtedImei, inputtedSerial ->
                    uploadTestResults(inputtedImei, imei2, inputtedSerial)
                }
            } else {
                uploadTestResults(imei, imei2, serialNumber)
            }
        }
    }

    /**
     * Returns true only when every permission in the list at the first card is granted for the
     * running API level.
     */
    private fun checkAllPermissions(): Boolean {
        val context = requireContext()

        val hasCameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        val hasAudioPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        val hasPhoneStatePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED

        val hasFilePermission = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
            // Check for READ_EXTERNAL_STORAGE permission for API 31 and below
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        } else {
            // No storage-related permissions needed for API level 32 and above
            true
        }

        val hasCoarseLocationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val hasFineLocationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

        // From API 31 on, both new Bluetooth permissions must be granted, and the older BLUETOOTH
        // permission is not consulted.
        val hasBluetoothPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED
        }

        return hasCameraPermission && hasAudioPermission && hasPhoneStatePermission && hasFilePermission &&
                hasCoarseLocationPermission && hasFineLocationPermission && hasBluetoothPermissions
    }

    /**
     * Each call observes a new LiveData returned by startTest with the view lifecycle, and shows a
     * dialog for each emitted value.
     */
    private fun observeAsvResult(imei: String, imei2: String, serialNumber: String) {
        asvTestResultsViewModel.startTest(imei, imei2, serialNumber)
            .observe(viewLifecycleOwner) { showResultDialog(it) }
    }

    /**
     * Null values show nothing; any other value is rendered with toString() inside the asv_results
     * string.
     */
    private fun showResultDialog(result: Any?) {
        if (result != null) {
            val materialAlertDialogBuilder = MaterialAlertDialogBuilder(requireContext())
            materialAlertDialogBuilder.setMessage(
                getString(R.string.asv_results, result.toString())
            )
            materialAlertDialogBuilder.setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
            }
            materialAlertDialogBuilder.show()
        }
    }

    /**
     * The dialog reads both fields only when OK is pressed, dismisses itself and then validates;
     * the callback receives the IMEI and serial in that order.
     */
    private fun showImeiSerialDialog(onPositiveButton: (String, String) -> Unit) {
        val dialogBinding =
            TextInputPairBinding.inflate(LayoutInflater.from(context))

        val materialAlertDialogBuilder = MaterialAlertDialogBuilder(requireContext())
        materialAlertDialogBuilder.setMessage(R.string.dialog_text)
        materialAlertDialogBuilder.setView(dialogBinding.root)

        materialAlertDialogBuilder.setPositiveButton(android.R.string.ok) { dialog, _ ->
            val imei = dialogBinding.firstEditText.text.toString()
            val serialNumber = dialogBinding.secondEditText.text.toString()
            dialog.dismiss()
            // onPositiveButton runs only when validation passes; otherwise validateImeiSerial
            // shows a snackbar and nothing is sent.
            validateImeiSerial(imei, serialNumber) {
                onPositiveButton(imei, serialNumber)
            }
        }

        materialAlertDialogBuilder.setNegativeButton(android.R.string.cancel) { dialog, _ ->
            dialog.dismiss()
        }

        materialAlertDialogBuilder.show()
    }

    private fun uploadTestResults(imei: String, imei2: String, serialNumber: String) {
        // The progress dialog is dismissed on the first emission of any kind, including null, so a
        // null result closes it without showing a dialog.
        showProgressDialog()
        asvTestResultsViewModel.startTestIfResult(imei, imei2, serialNumber)
            .observe(viewLifecycleOwner) {
                dismissProgressDialog()
                if (it != null) {
                    // Status matching is exact and case-sensitive: "Success" shows the data,
                    // "Failure" with a non-empty errorDescription shows that text, and any other
                    // status, or a Failure with a null or empty description, shows the generic
                    // failure message.
                    if (it.status == "Success") {
                        val materialAlertDialogBuilder = MaterialAlertDialogBuilder(requireContext())
                        materialAlertDialogBuilder.setMessage(getString(R.string.upload_result_record, it.data.toString()))
                        materialAlertDialogBuilder.setPositiveButton(android.R.string.ok) { dialog, _ ->
                            dialog.dismiss()
                        }
                        materialAlertDialogBuilder.show()
                    } else if (it.status == "Failure" && it.errorDescription != null && it.errorDescription?.isNotEmpty()!!) {
                        val materialAlertDialogBuilder = MaterialAlertDialogBuilder(requireContext())
                        materialAlertDialogBuilder.setMessage(it.errorDescription)
                        materialAlertDialogBuilder.setPositiveButton(android.R.string.ok) { dialog, _ ->
                            dialog.dismiss()
                        }
                        materialAlertDialogBuilder.show()
                    } else {
                        val materialAlertDialogBuilder = MaterialAlertDialogBuilder(requireContext())
                        materialAlertDialogBuilder.setMessage(getString(R.string.upload_result_record_failed))
                        materialAlertDialogBuilder.setPositiveButton(android.R.string.ok) { dialog, _ ->
                            dialog.dismiss()
                        }
                        materialAlertDialogBuilder.show()
                    }

                }
            }
    }

    /**
     * On success it calls onValid and shows no message; on failure it maps the validator's code to
     * a snackbar.
     */
    private fun validateImeiSerial(
        imei: String,
        sn: String,
        onValid: () -> Unit
    ) {
        // validate returns a destructurable pair of a validity flag and a nullable error code.
        val (isValid, code) = validator.validate(imei, sn)

        if (isValid) {
            onValid()
            return
        }

        // A null code becomes 0 and falls through to the else message, as does any code outside
        // 100 to 103.
        when (code ?: 0) {
            100 -> Snackbar.make(binding.root, getString(R.string.enter_imei4), Snackbar.LENGTH_LONG).show()
            101 -> {
                // The configured IMEI length fills the message; if the fragment has no context the
                // count falls back to 0, so for example (false, 101) with a detached fragment
                // shows a length of 0.
                val count = context?.resources?.getInteger(R.integer.config_imei_length) ?: 0
                Snackbar.make(binding.root, getString(R.string.invalid_imei_length, count), Snackbar.LENGTH_LONG).show()
            }

            102 -> {
                // The same fallback applies here: the configured serial length is used, or 0 when
                // there is no context.
                val length = context?.resources?.getInteger(R.integer.config_serial_number_length) ?: 0
                Snackbar.make(binding.root, getString(R.string.invalid_serial_number_length, length), Snackbar.LENGTH_LONG).show()
            }

            103 -> Snackbar.make(binding.root, getString(R.string.wrong_serial_number), Snackbar.LENGTH_LONG).show()
            else -> Snackbar.make(binding.root, getString(R.string.exception_message_invalid_session), Snackbar.LENGTH_LONG).show()
        }
    }
}
