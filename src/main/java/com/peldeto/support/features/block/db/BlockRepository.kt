/*
 * Fetches block-service availability for a device, publishes it through a LiveData and saves it
 * with Paper for later use. updateServiceAvailability builds a BlockRequest from the device plus
 * the MCC/MNC read at construction, posts the response, then caches it. On any exception it posts
 * the cached value if its stored version matches, or else a default ServiceAvailability, so
 * observers get a value either way.
 */
package com.peldeto.support.features.block.db

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.peldeto.support.features.block.model.BlockRequest
import com.peldeto.support.features.block.model.ServiceAvailability
import com.peldeto.support.features.block.network.BlockService
import com.peldeto.support.features.device.model.Device
import com.peldeto.support.utils.DeviceInfo
import com.peldeto.support.utils.Logger
import io.paperdb.Paper

class BlockRepository(context: Context, private val service: BlockService) {

    /**
     * Read once when the repository is created and reused by every later request.
     */
    private val networkInfo: DeviceInfo.MccMnc = DeviceInfo.getMccMnc(context)

    private val availabilityLiveData: MutableLiveData<ServiceAvailability> = MutableLiveData()

    private fun cacheAvailability(availability: ServiceAvailability) {
        Paper.book(BLOCK_CONFIG_CACHE_BOOK).run {
            // The version tag is written next to the data; loadCachedAvailability ignores the data
            // unless this tag equals BLOCK_CONFIG_CACHE_VERSION.
            write(BLOCK_CONFIG_CACHE_VERSION_KEY, BLOCK_CONFIG_CACHE_VERSION)
            write(BLOCK_CONFIG_CACHE_KEY, availability)
        }
    }

    fun loadCachedAvailability(): ServiceAvailability? {
        Paper.book(BLOCK_CONFIG_CACHE_BOOK).run {
            // Defaults to 0 when no tag was ever written, which cannot match 124416, so the method
            // returns null.
            val cacheVersion = read<Int>(BLOCK_CONFIG_CACHE_VERSION_KEY, 0)
            return if (cacheVersion == BLOCK_CONFIG_CACHE_VERSION) {
                Logger.debug(TAG, "Returning cached block configuration for app versioncode: ${BLOCK_CONFIG_CACHE_VERSION}")
                read(BLOCK_CONFIG_CACHE_KEY, null)
            }
            else {
                null
            }
        }
    }

    fun getAvailabilityLiveData(): MutableLiveData<ServiceAvailability> = availabilityLiveData

    suspend fun updateServiceAvailability(device: Device) {
        try {
            val availability = service.checkAvailability(BlockRequest(
                    device.appVersion,
                    device.deviceBuildFingerprint,
                    device.imei,
                    device.imei2,
                    device.locale,
                    networkInfo.mcc,
                    networkInfo.mnc,
                    device.deviceModel,
                    DeviceInfo.getSkuId()
            ))
            // postValue is used because this suspend function may run off the main thread.
            availabilityLiveData.postValue(availability)
            cacheAvailability(availability)
        } catch (e: Exception) {
            Logger.error(TAG, "Failed to retrieve service availability information!", e)
            loadCachedAvailability().let {
                if (it != null)
                    availabilityLiveData.postValue(it)
                else {// Nothing cached, fall back to the default availability
                    availabilityLiveData.postValue(ServiceAvailability())
                }
            }
        }
    }

    companion object {
        private const val TAG = "BlockRepository"
        private const val BLOCK_CONFIG_CACHE_BOOK = "block_config_book"
        private const val BLOCK_CONFIG_CACHE_KEY = "block_config_page"
        /**
         * The key for the version tag, kept separate from the data page so the tag can be checked
         * first.
         */
        private const val BLOCK_CONFIG_CACHE_VERSION_KEY = "block_config_book_version"
        // Version code the cached configuration is tied to
        private const val BLOCK_CONFIG_CACHE_VERSION = 124416
    }
}
