package com.peldeto.support.features.diagnosticstool.ui.asv

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.BatteryTestViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * The factory is built, and the back stack entry resolved, only when invoked. Unlike the other
 * factories, the caller passes the Koin scope in directly.
 */
internal fun batteryFactory(
  avsBackStackEntry: Lazy<NavBackStackEntry>,
  scope: Scope,
  qualifier: Qualifier? = null,
  parameters: (() -> ParametersHolder)? = null,
): () -> ViewModelProvider.Factory {
  return {
    getViewModelFactory(
      avsBackStackEntry.value,
      BatteryTestViewModel::class,
      qualifier,
      parameters,
      null,
      scope,
    )
  }
}
