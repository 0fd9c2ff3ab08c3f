/*
 * Fills a two-column table with device identifiers for debugging: a boot SKU property, several
 * Build fields and the MCC/MNC pair. When the view is created, buildInfoItems gathers label–value
 * pairs, and populateTable adds one row per pair to the bound table, in list order.
 */
package com.peldeto.support.features.debug.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentDebugInformationBinding
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.DeviceInfo

class DebugInformationFragment : Fragment(R.layout.fragment_debug_information) {
    private val binding by viewBinding(FragmentDebugInformationBinding::bind)

    /**
     * Each item gets a new row holding a label TextView and then a value TextView, so labels form
     * the first column.
     */
    private fun populateTable(tableLayout: TableLayout) {
        buildInfoItems().forEach { item ->
            // -- Populate the items --
            val labelTextView = TextView(requireContext()).apply {
                text = item.label
            }
            val valueTextView = TextView(requireContext()).apply {
                text = item.value
            }
            // -- Create new TableRow --
            val row = TableRow(requireContext()).apply {
                layoutParams = TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT
                )
                addView(labelTextView)
                addView(valueTextView)
            }
            // -- Add new row to table --
            tableLayout.addView(row)
        }
    }

    /**
     * Prefers the reflective SystemProperties lookup; the JVM System property is used only when
     * that lookup returns null, and if both are null the !! throws NullPointerException.
     */
    private fun readSkuId(): String {
        val skuIdFromOnePlusMethod = getSystemProperty("ro.boot.skuid")
        return skuIdFromOnePlusMethod ?: System.getProperty("ro.boot.skuid")!!
    }

    private fun buildInfoItems(): List<Item> {
        val skuId = readSkuId()

        // The order here sets the row order shown in the table.
        return listOf(
            Item("ro.boot.skuid", skuId),
            Item("Build.ID", Build.ID),
            Item("Build.DISPLAY", Build.DISPLAY),
            Item("Build.PRODUCT", Build.PRODUCT),
            Item("Build.DEVICE", Build.DEVICE),
            Item("Build.MODEL", Build.MODEL),
            Item("MCC/MNC", DeviceInfo.getMccMnc(requireContext()).run { "$mcc/$mnc" }),
        )
    }

    /**
     * Returns null only when something throws, including when invoke yields null and the cast to
     * String fails; the exception is printed and swallowed.
     */
    private fun getSystemProperty(propName: String): String? {
        var systemProp: String? = null
        try {
            val clazz = Class.forName("android.os.SystemProperties")
            val getter = clazz.getMethod("get", String::class.java)
            // Passing null as the receiver works because get is static.
            systemProp = getter.invoke(null, propName) as String
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return systemProp
    }

    // region Fragment overrides
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.informationTable.apply {
            populateTable(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    // endregion

    data class Item(val label: String, val value: String)
}
