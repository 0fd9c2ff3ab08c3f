/*
 * Shows a read-only table of device and build details. When the view is created,
 * buildInformationItems collects fixed label/value pairs from DeviceInfo and android.os.Build, and
 * populateTable turns each pair into a two-cell TableRow appended to the bound table.
 */
package com.peldeto.support.features.developeroptions

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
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

  private fun populateTable(table: TableLayout) {
    // Rows are appended in list order, one per item, with the label in the first cell and the
    // value in the second; existing rows are not cleared.
    buildInformationItems().forEach { infoItem ->
      val infoLabelView = TextView(requireContext()).apply {
        setText(infoItem.label)
      }

      val infoValueView = TextView(requireContext()).apply {
        setText(infoItem.value)
      }

      TableRow(requireContext()).apply {
        layoutParams = TableRow.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

        addView(infoLabelView)
        addView(infoValueView)

        table.addView(this)
      }
    }
  }

  private fun buildInformationItems(): List<Item> {
    val deviceInfo = DeviceInfo
    // The last entry formats the MCC and MNC pair as "mcc/mnc", so mcc 310 and mnc 260 give
    // "310/260".
    return listOf(
      Item(
        "ro.boot.skuid",
        deviceInfo.getSkuId()
      ),
      Item(
        "Build.ID",
        Build.ID
      ),
      Item(
        "Build.DISPLAY",
        Build.DISPLAY
      ),
      Item(
        "Build.PRODUCT",
        Build.PRODUCT
      ),
      Item(
        "Build.DEVICE",
        Build.DEVICE
      ),
      Item(
        "Build.MODEL",
        Build.MODEL
      ),
      Item(
        "MCC/MNC",
        deviceInfo.getMccMnc(requireContext()).run { "$mcc/$mnc" }
      )
    )
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The table is filled here because the binding only resolves once the view exists.
    with(binding) {
      populateTable(informationTable)
    }
  }

  /**
   * Holds one label/value pair for a single table row.
   */
  data class Item(
    val label: String,
    val value: String
  )
}
