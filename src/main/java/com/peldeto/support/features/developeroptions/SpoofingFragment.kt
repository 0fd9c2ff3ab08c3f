/*
 * Debug screen that loads override values from SpoofedDeviceStore and ImeiHelper into text fields,
 * lets a tester edit them and writes them back. onViewCreated fills the fields first, then builds
 * two spinners whose array entries carry a code inside parentheses; choosing a device entry copies
 * its code into the device field, while the SKU spinner is read only on save. Save and reset both
 * write or clear the values, then call deleteAppContentAndHighlights, which removes stored content
 * and highlights and ends the process, so nothing held in memory from before survives into the
 * next start.
 */
package com.peldeto.support.features.developeroptions

import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.lifecycle.lifecycleScope
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentSpoofingBinding
import com.peldeto.support.features.appcontent.db.AppContentStore
import com.peldeto.support.features.carousel.db.HighlightDao
import com.peldeto.support.ui.ViewBindingHost
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.ImeiHelper
import com.peldeto.support.utils.LocaleHelper
import org.koin.android.ext.android.get
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SpoofingFragment : ToolbarFragment(R.layout.fragment_spoofing), ViewBindingHost {

    private val binding by viewBinding(FragmentSpoofingBinding::bind)

    /**
     * Resolved from Koin on first use; SYNCHRONIZED lets only one thread run the lookup.
     */
    private val spoofStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<SpoofedDeviceStore>()
    }
    private val appContentStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<AppContentStore>()
    }
    private val carouselStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<HighlightDao>()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val device = spoofStore.device
        binding.inputOne.setText(device)
        val locale = spoofStore.locale
        binding.inputFour.setText(locale)
        val country = spoofStore.country
        binding.inputTwo.setText(country)

        val imeiSaver = ImeiHelper
        val imei = imeiSaver.getImei(requireContext())
        binding.inputThree.setText(imei)
        val serial = imeiSaver.getSerialNumber(requireContext())
        binding.inputFive.setText(serial)

        // The spinners are set up after inputOne is filled from the store, so the first-callback
        // check in the device listener can leave that text untouched.
        setupDeviceSpinner()
        setupCountrySpinner()

        binding.secondButton.setOnClickListener { onSaveClick(it) }
        binding.firstButton.setOnClickListener { onResetClick(it) }
        binding.statusText.setOnClickListener { onDeviceInfoClick(it) }
    }


    /**
     * Content for the current locale code is deleted first, then inside a coroutine on the
     * fragment's lifecycleScope all highlights are deleted and the process is killed on the main
     * thread. The kill runs only after deleteAll returns, and if that scope is cancelled first,
     * the process is not killed.
     */
    private fun deleteAppContentAndHighlights() {
        appContentStore.deleteAppContent(LocaleHelper.getLocaleCode())

        lifecycleScope.launch {
            carouselStore.deleteAll()
            withContext(Dispatchers.Main) {
                Process.killProcess(Process.myPid())
            }
        }
    }

    private fun setupDeviceSpinner() {
        val adapter = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.debug_info_devices,
            android.R.layout.simple_spinner_item
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerOne.setAdapter(adapter)

        // Set the spinner to the saved value
        spoofStore.device?.let { deviceCode ->
            val position = findDeviceIndex(deviceCode)
            // A stored code that matches no entry, or no stored code at all, falls back to the
            // first entry; false turns off the selection animation.
            binding.spinnerOne.setSelection(if (position != -1) position else 0, false)
        } ?: binding.spinnerOne.setSelection(0, false)

        // Set up listener for user selection
        val initialPosition = binding.spinnerOne.selectedItemPosition
        // Registered after setSelection, so the listener's first callback reports the position
        // chosen above.
        binding.spinnerOne.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            private var isFirstCallback = true

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The first callback after layout reports the initial selection, not a user choice.
                if (isFirstCallback) {
                    isFirstCallback = false
                    // A first callback at the position chosen above is skipped, so inputOne keeps
                    // the stored text, which may not match any entry; a different first position
                    // is treated as a real choice.
                    if (position == initialPosition) return
                }
                onDeviceSelected(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })
    }

    private fun setupCountrySpinner() {
        val adapter = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.debug_info_skuids,
            android.R.layout.simple_spinner_item
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerTwo.setAdapter(adapter)

        // Set the spinner to the saved value
        spoofStore.skuId?.let { skuId ->
            val position = findSkuIndex(skuId)
            binding.spinnerTwo.setSelection(if (position != -1) position else 0, false)
        } ?: binding.spinnerTwo.setSelection(0, false)
    }

    /**
     * Takes the text between the first '(' and the next ')' of each entry and returns the index of
     * the exact match, or -1. For an entry "Phone (AB12)" the code is "AB12". The match is
     * case-sensitive, and saved device codes are uppercased. An entry without '(' yields an empty
     * code, which never matches, because the store returns null rather than blank values.
     */
    private fun findDeviceIndex(deviceCode: String): Int {
        val array = resources.getStringArray(R.array.debug_info_devices)
        return array.indexOfFirst { item ->
            val code = item.substringAfter("(", "").substringBefore(")", "")
            code == deviceCode
        }
    }

    private fun findSkuIndex(skuId: String): Int {
        val array = resources.getStringArray(R.array.debug_info_skuids)
        return array.indexOfFirst { item ->
            val code = item.substringAfter("(", "").substringBefore(")", "")
            code == skuId
        }
    }

    /**
     * Uses substringBeforeLast, unlike findDeviceIndex, so for an entry "X (A(B))" the code here
     * is "A(B)" but "A(B" there. An entry without '(' writes an empty string.
     */
    private fun onDeviceSelected(selectedPosition: Int) {
        val array = resources.getStringArray(R.array.debug_info_devices)
        val item = array[selectedPosition]
        // Keep the text after the first '(' up to the last ')'
        val deviceCode = item.substringAfter("(", "").substringBeforeLast(")")
        binding.inputOne.setText(deviceCode)
    }

    /**
     * The store writes commit before deleteAppContentAndHighlights ends the process.
     */
    private fun onSaveClick(view: View) {
        saveSpoofedValues()
        deleteAppContentAndHighlights()
    }

    private fun saveSpoofedValues() {
        // Device and country are trimmed and uppercased with Locale.ROOT, so the result does not
        // depend on the device language; locale is only trimmed. An empty field stores an empty
        // string, which the getters read back as null.
        spoofStore.setDevice(binding.inputOne.text.toString().trim().uppercase(Locale.ROOT))
        spoofStore.setLocale(binding.inputFour.text.toString().trim())
        spoofStore.setCountry(binding.inputTwo.text.toString().trim().uppercase(Locale.ROOT))
        // The SKU comes from the spinner's selected array entry, not from a text field; an entry
        // without parentheses stores an empty string.
        val skuIdString = binding.spinnerTwo.selectedItem.toString()
        val skuId = skuIdString.substringAfter("(", "").substringBefore(")", "")
        spoofStore.setSkuId(skuId)

        val imeiSaver = ImeiHelper
        imeiSaver.saveImei(requireContext(), binding.inputThree.text.toString().trim())
        imeiSaver.saveSerialNumber(requireContext(), binding.inputFive.text.toString().trim())
    }

    /**
     * Reset clears every store key, passes empty strings to ImeiHelper, then removes content and
     * ends the process like save.
     */
    private fun onResetClick(view: View) {
        spoofStore.clear()
        val imeiHelper = ImeiHelper
        imeiHelper.saveImei(view.context, "")
        imeiHelper.saveSerialNumber(view.context, "")
        deleteAppContentAndHighlights()

    }

    /**
     * Opens the system device-information settings screen.
     */
    private fun onDeviceInfoClick(view: View) {
        startActivity(Intent(Settings.ACTION_DEVICE_INFO_SETTINGS))
    }

}
