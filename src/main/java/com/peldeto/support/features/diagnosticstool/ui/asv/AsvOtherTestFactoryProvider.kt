package com.peldeto.support.features.diagnosticstool.ui.asv

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.OtherTestViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * The owner comes from the receiver lambda, and the scope from the fragment's Koin scope. Neither
 * is touched until the returned factory function runs.
 */
internal fun (() -> ViewModelStoreOwner).otherTestFactory(
  fragment: Fragment,
  qualifier: Qualifier? = null,
  parameters: (() -> ParametersHolder)? = null,
): () -> ViewModelProvider.Factory {
  val provider = this
  return {
    getViewModelFactory(
      provider(),
      OtherTestViewModel::class,
      qualifier,
      parameters,
      null,
      fragment.getKoinScope(),
    )
  }
}
