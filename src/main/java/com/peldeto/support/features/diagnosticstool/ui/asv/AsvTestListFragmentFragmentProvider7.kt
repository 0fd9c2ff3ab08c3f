package com.peldeto.support.features.diagnosticstool.ui.asv

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class AsvTestListFragmentFragmentProvider7(private val f: Fragment) : Lambda<Fragment>(0), () -> Fragment {
    override fun invoke(): Fragment {
        // Every call returns this one fragment, which stays referenced here.
        return f
    }
}
