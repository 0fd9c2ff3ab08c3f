package com.peldeto.support.features.diagnosticstool.ui.asv

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.ConnectivityTestViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * The receiver supplies the store owner, and the fragment only supplies the Koin scope. Both are
 * read each time the factory is requested, not when this is built.
 */
internal fun (() -> ViewModelStoreOwner).connectivityFactory(
  fragment: Fragment,
  qualifier: Qualifier? = null,
  parameters: (() -> ParametersHolder)? = null,
): () -> ViewModelProvider.Factory {
  val provider = this
  return {
    getViewModelFactory(
      provider(),
      ConnectivityTestViewModel::class,
      qualifier,
      parameters,
      null,
      fragment.getKoinScope(),
    )
  }
}
