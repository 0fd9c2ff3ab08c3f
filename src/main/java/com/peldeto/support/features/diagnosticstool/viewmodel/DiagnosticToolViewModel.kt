/*
 * Holds a Boolean result fed by the diagnostics API and exposes cached device identifiers. The
 * listener added at construction posts each delivered value into resultState.
 * registerResetCallback adds a listener that posts false. launchTest starts a QR-code login for an
 * activity with a fixed request code.
 */
package com.peldeto.support.features.diagnosticstool.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.diagnostic.DiagnosticApis
import auth.DeviceIdentifiers

class DiagnosticToolViewModel(
    private val api: DiagnosticApis
) : ViewModel() {

    private val resultState = MutableLiveData<Boolean>()

    private val deviceInfo = lazy {
        api.getDeviceInfo()
    }
    /**
     * Each lazy calls getDeviceInfo on its own first access and then caches the value. A null info
     * gives an empty string.
     */
    private val imei = lazy {
        api.getDeviceInfo()?.imei ?: ""
    }
    private val imei2 = lazy {
        api.getDeviceInfo()?.imei2 ?: ""
    }
    private val serialNumber = lazy {
        api.getDeviceInfo()?.serialNumber ?: ""
    }

    init {
        api.addListener(::onApiBoolean)
    }

    companion object {
        const val ACTIVITY_RESULT_CODE = 1337
    }

    private fun onApiBoolean(data: Any?) {
        // The cast throws if the listener delivers anything other than a non-null Boolean.
        val result = data as Boolean
        resultState.postValue(result)
    }

    private fun onApiReset(data: Any?) {
        setResult(false)
    }

    fun getResultState(): MutableLiveData<Boolean> = resultState

    fun getDeviceInfo(): DeviceIdentifiers? = deviceInfo.value

    fun getImei(): String = imei.value

    fun getImei2(): String = imei2.value

    fun getSerialNumber(): String = serialNumber.value

    fun isResultTrue() = resultState.value ?: false

    fun launchTest(activity: Activity?, label: String) {
        activity?.let {
            api.loginWithQrCode(it, ACTIVITY_RESULT_CODE, true, label)
        }
    }

    fun registerResetCallback() {
        api.addResetListener(::onApiReset)
    }

    fun setResult(result: Boolean) {
        resultState.postValue(result)
    }

}
