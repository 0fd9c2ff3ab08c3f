package com.peldeto.support.features.diagnosticstool.ui.asv

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.AudioTestViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * The receiver gives the owner and the fragment gives the Koin scope. Both are looked up each time
 * the returned function is called.
 */
internal fun (() -> ViewModelStoreOwner).audioTestFactory(
  fragment: Fragment,
  qualifier: Qualifier? = null,
  parameters: (() -> ParametersHolder)? = null,
): () -> ViewModelProvider.Factory {
  val provider = this
  return {
    getViewModelFactory(
      provider(),
      AudioTestViewModel::class,
      qualifier,
      parameters,
      null,
      fragment.getKoinScope(),
    )
  }
}
