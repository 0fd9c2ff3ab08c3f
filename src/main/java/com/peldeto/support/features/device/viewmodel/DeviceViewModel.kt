/*
 * Forwards device reads and updates to the repository, either fire-and-forget in viewModelScope or
 * as a one-shot LiveData result.
 */
package com.peldeto.support.features.device.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.peldeto.support.features.device.db.DeviceRepository
import com.peldeto.support.features.device.model.Device
import kotlinx.coroutines.launch

class DeviceViewModel constructor(
    private val repository: DeviceRepository
) : ViewModel() {
    fun getDevice() = repository.createDevice()

    /**
     * The update runs in viewModelScope, so it is cancelled if the ViewModel is cleared first.
     * Callers get only the Job, not the update's result.
     */
    fun updateDevice(device: Device) = viewModelScope.launch {
        repository.updateDevice(device)
    }

    fun getDeviceLabel() = repository.firebaseToken

    fun getUpdateDeviceLiveData(device: Device) = liveData {
        emit(repository.updateDevice(device))
    }
}
