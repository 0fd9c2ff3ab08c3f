/*
 * Debug screen that shows Material 3 text appearances next to their labels and lets a tester try
 * letter spacing, text size and line height on the first two samples. onViewCreated pairs each
 * binding row with a label string and a text appearance style, then wires the button to
 * onApplyClick. onApplyClick reads three text fields and applies to rows 1 and 2 each value that
 * parses as a float. The changes live only on the views and are gone when the view is recreated.
 */
package com.peldeto.support.features.developeroptions

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.Fragment
import com.peldeto.support.R
import com.peldeto.support.databinding.DebugStyleguideTypographyBinding
import com.peldeto.support.ui.ViewBindingHost
import com.peldeto.support.ui.views.viewBinding

class TypographyFragment : Fragment(R.layout.debug_styleguide_typography), ViewBindingHost {

    private val binding by viewBinding(DebugStyleguideTypographyBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setTextAppearance with a single style id is the TextView overload added in API 23. In
        // the body, title, display and label groups, label 1 goes with the Large style.
        binding.row1.label.setText(getString(R.string.debug_info_typography_label_material_body1))
        binding.row1.sample.setTextAppearance(R.style.TextAppearance_Material3_BodyLarge)
        binding.row2.label.setText(getString(R.string.debug_info_typography_label_material_body2))
        binding.row2.sample.setTextAppearance(R.style.TextAppearance_Material3_BodyMedium)
        binding.row3.label.setText(getString(R.string.debug_info_typography_label_material_body3))
        binding.row3.sample.setTextAppearance(R.style.TextAppearance_Material3_BodySmall)
        binding.row4.label.setText(getString(R.string.debug_info_typography_label_material_title1))
        binding.row4.sample.setTextAppearance(R.style.TextAppearance_Material3_TitleLarge)
        binding.row5.label.setText(getString(R.string.debug_info_typography_label_material_title2))
        binding.row5.sample.setTextAppearance(R.style.TextAppearance_Material3_TitleMedium)
        binding.row6.label.setText(getString(R.string.debug_info_typography_label_material_title3))
        binding.row6.sample.setTextAppearance(R.style.TextAppearance_Material3_TitleSmall)


        // row8 takes display1 with DisplayLarge and row7 takes display2 with DisplayMedium, so
        // these assignments do not follow row numbers.
        binding.row8.label.setText(getString(R.string.debug_info_typography_label_material_display1))
        binding.row8.sample.setTextAppearance(R.style.TextAppearance_Material3_DisplayLarge)
        binding.row7.label.setText(getString(R.string.debug_info_typography_label_material_display2))
        binding.row7.sample.setTextAppearance(R.style.TextAppearance_Material3_DisplayMedium)
        binding.row9.label.setText(getString(R.string.debug_info_typography_label_material_display3))
        binding.row9.sample.setTextAppearance(R.style.TextAppearance_Material3_DisplaySmall)
        binding.row10.label.setText(getString(R.string.debug_info_typography_label_material_label1))
        binding.row10.sample.setTextAppearance(R.style.TextAppearance_Material3_LabelLarge)
        binding.row11.label.setText(getString(R.string.debug_info_typography_label_material_label2))
        binding.row11.sample.setTextAppearance(R.style.TextAppearance_Material3_LabelMedium)
        binding.row12.label.setText(getString(R.string.debug_info_typography_label_material_label3))
        binding.row12.sample.setTextAppearance(R.style.TextAppearance_Material3_LabelSmall)
        // In the headline group, headline1 goes with HeadlineSmall and headline3 with
        // HeadlineLarge, the reverse of the other groups; row14 is not set here.
        binding.row13.label.setText(getString(R.string.debug_info_typography_label_material_headline1))
        binding.row13.sample.setTextAppearance(R.style.TextAppearance_Material3_HeadlineSmall)
        binding.row15.label.setText(getString(R.string.debug_info_typography_label_material_headline2))
        binding.row15.sample.setTextAppearance(R.style.TextAppearance_Material3_HeadlineMedium)
        binding.row16.label.setText(getString(R.string.debug_info_typography_label_material_headline3))
        binding.row16.sample.setTextAppearance(R.style.TextAppearance_Material3_HeadlineLarge)
        binding.button.setOnClickListener {onApplyClick(it) }
    }

    /**
     * spacing is read from input2, heights from input1 and lineSpacing from input3.
     */
    private fun onApplyClick(view: View) {
        val spacing = binding.input2.text.toString()
        val heights = binding.input1.text.toString()
        val lineSpacing = binding.input3.text.toString()

        binding.row1.sample.apply {
            // An empty or unparsable field leaves that property unchanged, so the three fields can
            // be applied one at a time.
            if (spacing.isNotEmpty())
                // letterSpacing is in ems, so 0.1 adds a tenth of the text size between letters.
                spacing.toFloatOrNull()?.let { letterSpacing = it }
            if (heights.isNotEmpty())
                // The textSize setter takes sp, so entering 16 gives 16sp.
                heights.toFloatOrNull()?.let { textSize = it }
            if(lineSpacing.isNotEmpty())
                // lineHeight takes pixels, so the value is converted from sp with the display
                // metrics and truncated by toInt; for example, 20 with a scaled density of 2.0
                // gives 40 px. setLineHeight was added in API 28.
                lineSpacing.toFloatOrNull()?.let { lineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, it, resources.displayMetrics).toInt() }
        }
        // row2 gets the same three values; no other row is changed.
        binding.row2.sample.apply {
            if (spacing.isNotEmpty())
                spacing.toFloatOrNull()?.let { letterSpacing = it }
            if (heights.isNotEmpty())
                heights.toFloatOrNull()?.let { textSize = it }
            if(lineSpacing.isNotEmpty())
                lineSpacing.toFloatOrNull()?.let { lineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, it, resources.displayMetrics).toInt() }
        }

    }
}
