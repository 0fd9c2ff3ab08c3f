/*
 * Supplies a warranty screen with two streams: the warranty document that matches the stored
 * supported device and the selected country, and the result of a remote warranty status lookup.
 * The document stream is recomputed from the current values of both inputs whenever either one
 * changes, and setCountry feeds the country input. The status lookup emits loading first, then
 * either the response or a failure category taken from the exception.
 */
package com.peldeto.support.features.warranty.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.features.appcontent.db.AppContentRepository
import com.peldeto.support.features.appcontent.model.Optional
import com.peldeto.support.features.appcontent.model.SupportedDevice
import com.peldeto.support.features.warranty.model.WarrantyDocument
import com.peldeto.support.features.warranty.network.GemsService
import com.peldeto.support.utils.AsyncResult
import com.peldeto.support.utils.Logger

import kotlinx.coroutines.CancellationException
import retrofit2.HttpException

class WarrantyViewModel(
    private val service: GemsService,
    repository: AppContentRepository
) : ViewModel() {

    /**
     * Holds no value until setCountry is called, so earlier lookups compare country codes against
     * null.
     */
    private val country: MutableLiveData<String?> = MutableLiveData()
    private val supportedDevice = repository.supportedDevice()

    enum class WarrantyFailure {
        NOT_FOUND,

        SERVER_ERROR,

        RUNTIME_ERROR
    }

    /**
     * Each call builds a new mediator, and both sources run the same lookup, so the result always
     * combines the latest device with the latest country.
     */
    fun getWarrantyDocument(): LiveData<Optional<WarrantyDocument>> {
        val res: MediatorLiveData<Optional<WarrantyDocument>> = MediatorLiveData()

        res.addSource(supportedDevice) {
            res.value = findWarrantyDocument(supportedDevice, country)
        }
        res.addSource(country) {
            res.value = findWarrantyDocument(supportedDevice, country)
        }

        return res
    }

    private fun findWarrantyDocument(
        supportedDevice: LiveData<Optional<SupportedDevice>>,
        country: LiveData<String?>
    ): Optional<WarrantyDocument> {
        val supportedDeviceValue = supportedDevice.value
        val countryValue = country.value

        // The first document listing the selected country wins, so list order decides between
        // documents that share a country; only a missing device logs a warning.
        return if (supportedDeviceValue is Optional.Some) {
            val document = supportedDeviceValue.value.deviceType.warrantyDocuments
                .firstOrNull {
                    it.countries.any { it.code == countryValue }
                }
            if (document != null) Optional.Some(document) else Optional.None
        } else {
            Logger.warn(TAG, "Supported Device not found!")
            Optional.None
        }
    }

    fun getWarrantyStatus(
        imei: String,
        psn: String,
        country: String
    ) = liveData {
        emit(AsyncResult.loading())

        try {
            val response = service.fetchWarranty(
                imei = imei,
                psn = psn,
                country = country
            )

            emit(AsyncResult.success(response))
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            Logger.error(TAG, "Failed to retrieve warranty status!", exception)

            FirebaseCrashlytics.getInstance().run {
                log("Failed to retrieve warranty status!")
                recordException(exception)
            }

            if (exception is HttpException) {
                // A 404 gives NOT_FOUND, and any other HTTP code gives SERVER_ERROR, so 503 gives
                // SERVER_ERROR as well.
                when (exception.code()) {
                    404 -> emit(AsyncResult.failure(WarrantyFailure.NOT_FOUND))
                    500 -> emit(AsyncResult.failure(WarrantyFailure.SERVER_ERROR))
                    else -> emit(AsyncResult.failure(WarrantyFailure.SERVER_ERROR))
                }
            } else {
                emit(AsyncResult.failure(WarrantyFailure.RUNTIME_ERROR))
            }
        }
    }

    fun setCountry(country: String) {
        // Setting value must happen on the main thread, and it wakes the country source of every
        // mediator returned by getWarrantyDocument.
        this.country.value = country
    }

    companion object {
        const val TAG = "WarrantyViewModel"
    }
}
