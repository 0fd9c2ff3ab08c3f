package com.peldeto.support.features.diagnosticstool.ui.asv

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class AsvTestListFragmentFragmentProvider19(private val f: Fragment) : Lambda<Fragment>(0), () -> Fragment {
    override fun invoke(): Fragment {
        // Always hands back the same fragment, which this object keeps referenced.
        return f
    }
}
