/*
 * Base fragment that connects a MaterialToolbar inside the layout's AppBarLayout to the fragment's
 * NavController. If either view is missing, the lookup yields null and setup is skipped. The
 * toolbar is set up before super.onViewCreated runs.
 */
package com.peldeto.support.ui.views

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.peldeto.support.R

abstract class ToolbarFragment(layoutId: Int) : Fragment(layoutId) {

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val toolbar = view.findViewById<AppBarLayout>(R.id.app_bar_layout)?.findViewById<MaterialToolbar>(R.id.toolbar)
    toolbar?.setupWithNavController(findNavController())
    super.onViewCreated(view, savedInstanceState)
  }
}
