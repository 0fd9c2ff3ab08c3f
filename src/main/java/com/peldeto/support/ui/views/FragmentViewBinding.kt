/*
 * Adds a viewBinding extension to Fragment that hands this fragment and the given View-to-binding
 * factory to FragmentViewBindingDelegate.
 */
package com.peldeto.support.ui.views

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

fun <T : ViewBinding> Fragment.viewBinding(
    viewBindingFactory: (View) -> T
) = FragmentViewBindingDelegate(this, viewBindingFactory)
