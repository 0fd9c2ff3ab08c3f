package com.peldeto.support.features.diagnosticstool.ui.asv

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.SensorsTestViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * The view model store owner and the fragment's Koin scope are both read at invocation, so the
 * fragment must be attached by then.
 */
internal fun (() -> ViewModelStoreOwner).sensorsTestFactory(
  fragment: Fragment,
  qualifier: Qualifier? = null,
  parameters: (() -> ParametersHolder)? = null,
): () -> ViewModelProvider.Factory {
  val provider = this
  return {
    getViewModelFactory(
      provider(),
      SensorsTestViewModel::class,
      qualifier,
      parameters,
      null,
      fragment.getKoinScope(),
    )
  }
}
