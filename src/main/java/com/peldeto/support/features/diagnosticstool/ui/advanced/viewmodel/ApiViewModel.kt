/*
 * Base view model holding a DiagnosticApis; a test counts as available only while that API reports
 * a logged-in user.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel

import androidx.lifecycle.ViewModel

import app.diagnostic.DiagnosticApis

abstract class ApiViewModel(private val api: DiagnosticApis) : ViewModel() {

    fun isAvailable(): Boolean {
        return api.isUserLoggedIn()
    }
}
