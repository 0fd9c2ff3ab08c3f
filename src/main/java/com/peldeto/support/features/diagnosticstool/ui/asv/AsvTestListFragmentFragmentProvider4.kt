package com.peldeto.support.features.diagnosticstool.ui.asv

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class AsvTestListFragmentFragmentProvider4(private val f: Fragment) : Lambda<Fragment>(0), () -> Fragment {
    override fun invoke(): Fragment {
        // Returns the same fragment instance on every call and keeps it referenced.
        return f
    }
}
