package com.peldeto.support.features.diagnosticstool.ui.asv

import android.view.View
import com.peldeto.support.databinding.ViewAsvTestListAutomatedBinding

/**
 * Wraps an already inflated view; binding fails if expected child views are missing.
 */
@Suppress("FunctionName")
internal val AutomatedTestCardsBinder: (View) -> ViewAsvTestListAutomatedBinding = (ViewAsvTestListAutomatedBinding::bind)
