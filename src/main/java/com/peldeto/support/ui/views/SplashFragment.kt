/*
 * Loading-screen fragment whose layout the Fragment constructor inflates from
 * R.layout.lottie_anim. The binding is attached in onViewCreated and cleared in onDestroyView, so
 * the fragment never holds a destroyed view.
 */
package com.peldeto.support.ui.views

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.peldeto.support.R
import com.peldeto.support.ui.ViewBindingHost
import com.peldeto.support.databinding.LoadingScreenBinding

class SplashFragment : Fragment(R.layout.lottie_anim), ViewBindingHost {

  private var binding: LoadingScreenBinding? = null

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding = LoadingScreenBinding.bind(view)
  }

  companion object
}
