/*
 * A bottom sheet showing one care point taken from the "carepoint" argument: name, address,
 * opening hours and phone, plus a website footer when a website is present. Taps on the phone or
 * the footer go through CtaHandler with this fragment's NavController. The screen behind is not
 * dimmed, and the sheet opens at a fixed peek height. On dismiss it sets careCenterDialogClose in
 * the previous back stack entry's saved state.
 */
package com.peldeto.support.features.carecenter.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.peldeto.support.R
import com.peldeto.support.databinding.CareCenterBottomSheetBinding
import com.peldeto.support.features.carecenter.model.CarePointItem
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.CtaHandler

class CareCenterBottomSheetDialog : BottomSheetDialogFragment() {
    /**
     * Binds to the view inflated in onCreateView.
     */
    private val binding by viewBinding(CareCenterBottomSheetBinding::bind)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.care_center_bottom_sheet, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, when the dialog window exists, and removes the dim over the screen
        // behind.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the argument is missing, point is null and every text field gets null.
        val point = arguments?.getParcelable<CarePointItem>("carepoint")
        // view.parent is the sheet container that the behavior belongs to. The peek height is 1000
        // pixels and is applied without animation.
        BottomSheetBehavior.from(view.parent as View).setPeekHeight(1000, false)

        with(binding) {
            caption.text = point?.name
            title.text = point?.address
            subtitle.text = point?.openingHours
            value.let {
                it.text = point?.phone
                it.setOnClickListener { v ->
                    val uri = CtaHandler.CtaType.TELEPHONE.protocol + point?.phone
                    CtaHandler.handleAction(uri, v.context, this@CareCenterBottomSheetDialog.findNavController())
                }
            }
            // The footer is only ever shown here, never hidden, so it keeps its layout visibility
            // when the website is null or empty.
            point?.let { item ->
                if (!item.website.isNullOrEmpty()) {
                    footer.run {
                        isVisible = true
                        setOnClickListener { v ->
                            CtaHandler.handleAction(
                                item.website,
                                v.context,
                                this@CareCenterBottomSheetDialog.findNavController()
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        with(findNavController()) {
            // The stored value is null, so only the key carries the signal. Nothing happens when
            // there is no previous entry.
            previousBackStackEntry?.savedStateHandle?.set(
                "careCenterDialogClose",
                null
            )
        }
    }

    companion object
}
