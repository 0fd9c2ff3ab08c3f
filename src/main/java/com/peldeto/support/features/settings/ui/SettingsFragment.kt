/*
 * Shows a settings screen with three switch rows and a terms footer, and stores each choice
 * through SettingsViewModel or ProfileViewModel. The third row stores data sharing; on API 33+
 * this depends on the POST_NOTIFICATIONS permission, asked through an activity-result launcher or
 * a rationale dialog. The second row stores IMEI sharing; before Android Q this depends on an
 * Rx-based READ_PHONE_STATE request. The first row is bound from the profile loaded on every
 * resume, and saving it writes back both the profile and the analytics flag. The third row checks
 * isPressed, and the first row detaches its listener, so programmatic isChecked updates are not
 * stored.
 */
package com.peldeto.support.features.settings.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CompoundButton
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentSettingsBinding
import com.peldeto.support.features.profile.model.Profile
import com.peldeto.support.features.profile.viewmodel.ProfileViewModel
import com.peldeto.support.features.settings.viewmodel.SettingsViewModel
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.ImeiHelper
import com.peldeto.support.utils.navigateIfDifferent
import io.reactivex.disposables.CompositeDisposable
import dialogs.observeOnce
import org.koin.androidx.viewmodel.ext.android.viewModel
import permissions.PermissionRequester

class SettingsFragment : ToolbarFragment(R.layout.fragment_settings) {

    private val disposables = CompositeDisposable()
    private val settingsViewModel: SettingsViewModel by viewModel()
    private val profileViewModel: ProfileViewModel by viewModel()

    private val binding by viewBinding(FragmentSettingsBinding::bind)

    /**
     * Registered as a property so it happens before the fragment is started, as the Activity
     * Result API requires. The grant result is stored as the data-sharing flag and the third-row
     * switch is set to match it, so a denial turns a tapped-on switch back off.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        settingsViewModel.setDataSharingEnabled(granted)
        syncNotificationSwitch(granted)
    }

    override fun onDestroyView() {
        // Disposing pending permission subscriptions here means a READ_PHONE_STATE answer that
        // arrives after the view is gone never touches the destroyed switch.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so a profile changed elsewhere is bound again; results with null
        // data are skipped, and the first row is then left as the layout defines it.
        profileViewModel.loadProfile().observe(viewLifecycleOwner) {
            val profile = it.data ?: return@observe
            bindProfile(profile)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding.thirdRow) {
            label2.text = getString(R.string.setting_3_description)
            label1.text = getString(R.string.setting_3)
            switchView.apply {
                // The switch starts from the analytics flag, while taps go to
                // onNotificationToggled, which writes the data-sharing flag.
                isChecked = settingsViewModel.isAnalyticsAllowed()
                setOnCheckedChangeListener { switchView, checked ->
                    onNotificationToggled(switchView, checked)
                }
            }
        }

        with(binding.secondRow) {
            label2.text = getString(R.string.setting_2_description)
            label1.text = getString(R.string.setting_2)
            switchView.apply {
                // isChecked is set before the listener is attached, so this initial value never
                // reaches onConsentToggled.
                isChecked = settingsViewModel.isImeiSharingAllowed()
                setOnCheckedChangeListener { switchView, checked ->
                    onConsentToggled(switchView, checked)
                }
            }
        }

        binding.footerText.apply {
            movementMethod = LinkMovementMethod.getInstance()

            val html = String.format(
                resources.getString(R.string.intro_terms_cond),
                "myphone://terms"
            )

            text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
            // A click on the footer view also navigates to the in-app terms destination.
            setOnClickListener { openTerms(this) }
        }
    }

    private fun bindProfile(profile: Profile) {
        with(binding.firstRow) {
            root.visibility = View.VISIBLE
            label2.text = getString(R.string.setting_4_description)
            label1.text = getString(R.string.setting_4)

            switchView.apply {
                // The old listener is detached first because bindProfile runs on every resume;
                // otherwise setting isChecked would call onNewsletterToggled and save the profile
                // again. A null opt-in shows as off.
                setOnCheckedChangeListener(null)
                isChecked = profile.newsletterOptIn ?: false
                // The new listener captures this profile, so each save copies the most recently
                // loaded one.
                setOnCheckedChangeListener { _, checked ->
                    onNewsletterToggled(profile, checked)
                }
            }
        }
    }

    private fun onNotificationToggled(
        switchView: CompoundButton,
        checked: Boolean
    ) {
        // Ignore programmatic changes, react only to user taps
        if (!switchView.isPressed) {
            return
        }

        // Turning the switch on may need the notification permission; turning it off is stored at
        // once, with no permission check.
        if (checked) {
            applyNotificationSetting(true)
        } else {
            settingsViewModel.setDataSharingEnabled(false)
        }
    }

    private fun applyNotificationSetting(checked: Boolean) {
        // POST_NOTIFICATIONS is a runtime permission only from API 33; below that the value is
        // stored directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val granted = ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.POST_NOTIFICATIONS
            )
            // If the permission is already granted the value is stored. If it was denied before,
            // the rationale is shown first. Otherwise the system prompt opens, and
            // permissionLauncher handles the answer.
            if (granted == PackageManager.PERMISSION_GRANTED) {
                settingsViewModel.setDataSharingEnabled(checked)
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                showPermissionRationale()
            } else {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        } else {
            settingsViewModel.setDataSharingEnabled(checked)
        }
    }

    private fun showPermissionRationale() {
        MaterialAlertDialogBuilder(requireContext()).apply {
            setTitle(R.string.notification_permission_dialog_title)
            setMessage(R.string.notification_permission_dialog)
            setNeutralButton(android.R.string.cancel) { dialog, _ ->
                settingsViewModel.setDataSharingEnabled(false)
                syncNotificationSwitch(false)
                dialog.dismiss()
            }
            setPositiveButton(R.string.open_settings) { dialog, _ ->
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                dialog.dismiss()
            }
            // This also runs after either button closes the dialog. On the positive path, false is
            // stored and the switch unchecked first; the launcher result then stores the final
            // answer.
            setOnDismissListener {
                settingsViewModel.setDataSharingEnabled(false)
                syncNotificationSwitch(false)
            }
        }.show()
    }

    private fun syncNotificationSwitch(checked: Boolean) {
        // The switch is written only when its state differs. Any checked-change callback that does
        // fire is ignored by onNotificationToggled, because the switch is not pressed.
        val isSameState = binding.thirdRow.switchView.isChecked == checked
        if (!isSameState) {
            binding.thirdRow.switchView.isChecked = checked
        }
    }

    private fun onConsentToggled(
        switchView: CompoundButton,
        checked: Boolean
    ) {
        // From Android Q, no READ_PHONE_STATE request is made and every change is stored,
        // including programmatic ones. Before Q, only user taps ask for permission. On denial the
        // switch is reset to off and sharing is stored as off.
        if (ImeiHelper.isAndroidQOrLater()) {
            settingsViewModel.setImeiSharingEnabled(checked)
        } else if (switchView.isPressed) {
            requestPhoneStatePermission(
                onSuccess = {
                    settingsViewModel.setImeiSharingEnabled(checked)
                },
                onFailure = {
                    settingsViewModel.setImeiSharingEnabled(false)
                    switchView.isChecked = false
                }
            )
        }
    }

    private fun requestPhoneStatePermission(
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        val requester = PermissionRequester(this)
        // The subscription is kept in disposables so onDestroyView can cancel it before the result
        // arrives.
        disposables.add(requester.request(Manifest.permission.READ_PHONE_STATE)
            .subscribe { granted ->
                if (granted) onSuccess() else onFailure()
            })
    }

    private fun onNewsletterToggled(profile: Profile, checked: Boolean) {
        // The save is observed once with an empty callback, so its outcome is not acted on here.
        // The analytics flag follows the newsletter choice at once, without waiting for the save.
        profileViewModel.saveProfile(profile.copy(newsletterOptIn = checked))
            .observeOnce(viewLifecycleOwner) {}

        settingsViewModel.setAnalyticsEnabled(checked)
    }

    private fun openTerms(view: View) {
        view.findNavController().navigateIfDifferent(R.id.action_settings_to_nav_terms)
    }
}
