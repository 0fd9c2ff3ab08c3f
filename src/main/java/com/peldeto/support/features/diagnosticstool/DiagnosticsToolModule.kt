/*
 * Registers the diagnostics feature with Koin, as view model factories plus shared service
 * singletons. Each `get()` resolves a constructor argument by its type from the whole Koin graph,
 * which includes the singles declared further down. A binding that is missing therefore fails only
 * when the view model that needs it is first requested, not when the module loads.
 */
package com.peldeto.support.features.diagnosticstool

import app.diagnostic.DiagnosticApis
import diagnosticshelper.DiagnosticsToolHelper
import repository.ResultRepository
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.AudioTestViewModel
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.BatteryTestViewModel
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.CameraTestViewModel
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.CompassTestViewModel
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.ConnectivityTestViewModel
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.DisplayTestViewModel
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.GSensorTestViewModel
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.GyroscopeTestViewModel
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.KeyboardTestViewModel
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.MultiTouchTestViewModel
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.OtherTestViewModel
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.ScreenBrightnessTestViewModel
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.SensorsTestViewModel
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.SimTestViewModel
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.TimerViewModel
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.TouchLensTestViewModel
import com.peldeto.support.features.diagnosticstool.ui.asv.viewmodel.AsvTestResultsViewModel
import com.peldeto.support.features.diagnosticstool.ui.asv.viewmodel.AsvTestViewModel
import com.peldeto.support.features.diagnosticstool.viewmodel.AdvancedDiagnosticsViewModel
import com.peldeto.support.features.diagnosticstool.viewmodel.AutomatedTestsViewModel
import com.peldeto.support.features.diagnosticstool.viewmodel.DiagnosticToolViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import validation.ImeiSerialValidator

/**
 * Each factory builds a fresh view model on every resolution, while the singles are shared by
 * everything that injects them.
 */
val diagnosticsModule = module {
    // The argument types come from the constructor, so the same `get()` can yield different
    // services in different view models.
    factory { DiagnosticToolViewModel(get()) }
    // Two `get()` calls fill the two constructor parameters in order, each resolved separately by
    // its own declared type.
    factory { AutomatedTestsViewModel(get(), get()) }
    factory { AdvancedDiagnosticsViewModel(get(), get()) }
    factory { BatteryTestViewModel(get()) }
    factory { KeyboardTestViewModel(get()) }
    factory { AudioTestViewModel(get()) }
    factory { OtherTestViewModel(get()) }
    factory { ConnectivityTestViewModel(get()) }
    factory { DisplayTestViewModel(get()) }
    factory { SimTestViewModel(get()) }
    factory { SensorsTestViewModel(get()) }
    factory { CompassTestViewModel(get()) }
    factory { CameraTestViewModel(get()) }
    factory { GSensorTestViewModel(get()) }
    factory { GyroscopeTestViewModel(get()) }
    factory { ScreenBrightnessTestViewModel(get()) }
    factory { TimerViewModel() }
    factory { MultiTouchTestViewModel(get()) }
    factory { TouchLensTestViewModel(get()) }
    // Koin builds a single lazily on its first resolution, so `initFqc` and `cancelTask` run once,
    // when something first injects `DiagnosticApis`. Every later consumer receives this same
    // instance, already set up.
    single {
        val diag = DiagnosticApis.getInstance()
        // `androidContext()` works only if Koin was started with an Android context registered;
        // otherwise resolving this single throws.
        diag.initFqc(androidContext())
        diag.cancelTask(15000L)
        diag
    }
    // `ResultRepository` is a single, so every view model that injects it shares one instance and
    // sees the same state.
    single { ResultRepository() }
    single { DiagnosticsToolHelper() }
    // Like the `DiagnosticApis` single, this depends on the Android context registered with Koin.
    single { ImeiSerialValidator(androidContext()) }

    // ASV Test ViewModels
    factory { AsvTestViewModel(get()) }
    // The ASV view models are factories too, so each request gets a new instance.
    factory { AsvTestResultsViewModel(get()) }
}
