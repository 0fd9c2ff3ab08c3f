/*
 * Supplies care points through one LiveData. load tries the network first and caches a successful
 * list in Paper. On any failure it posts the cached copy, or the bundled carelocations.json asset
 * if there is no cache. Entries without a valid location are dropped only from the asset, while
 * network and cached lists pass through unfiltered. Failures go to Crashlytics instead of being
 * thrown.
 */
package com.peldeto.support.features.carecenter.repository

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.features.carecenter.model.CarePointMapItem
import com.peldeto.support.features.carecenter.network.CareCenterService
import com.peldeto.support.utils.Logger
import io.paperdb.Paper
import java.io.Reader

class CareCenterRepository(private val service: CareCenterService) {
    /**
     * Starts as an empty list. load updates it with postValue, so observers receive new values
     * asynchronously.
     */
    var locations: MutableLiveData<List<CarePointMapItem.CarePoint>> = MutableLiveData(emptyList())
        private set

    private val bookName = "CareCenter"
    private val cacheKey = "CareCenters"


    private fun loadFromAssets(context: Context): List<CarePointMapItem.CarePoint> {
        return try {
            Logger.info(TAG, "Loading care center data from carelocations.json")
            context.assets.open("carelocations.json").use { inputStream ->
                val reader = inputStream.bufferedReader()
                // Keeps only entries whose location is non-null and passes isValid.
                parseCareLocations(reader).filter {
                    it.location?.isValid() == true
                }
            }
        } catch (e: Exception) {
            Logger.warn(TAG, "Loading care center data from carelocations.json failed", e)
            with(FirebaseCrashlytics.getInstance()) {
                recordException(e)
                log("Loading locations from file failed")
            }
            // Any open or parse failure yields an empty list instead of an exception.
            emptyList()
        }
    }

    private fun parseCareLocations(reader: Reader) = CarePointMapItem.CarePoint.deserializer()
        .fromJson(reader, Array<CarePointMapItem.CarePoint>::class.java)

    private fun loadCachedOrAssets(context: Context): List<CarePointMapItem.CarePoint> {
        return if (Paper.book(bookName).contains(cacheKey)) {
            // A cached list takes priority over the asset. The emptyList default applies only if
            // the stored value reads as null.
            return Paper.book(bookName).read(cacheKey, emptyList())!!
        } else {
            loadFromAssets(context)
        }
    }

    private fun saveToCache(list: List<CarePointMapItem.CarePoint>) {
        Paper.book(bookName).write(cacheKey, list)
    }

    suspend fun load(
        context: Context
    ): MutableLiveData<List<CarePointMapItem.CarePoint>> {
        Logger.info(TAG, "Loading care center data")
        // Holds the network list, or null when the fetch failed. The fallback list has already
        // been posted inside the catch.
        val serviceLocations = try {
            val carePoints: List<CarePointMapItem.CarePoint> = service.fetchCareLocations()
            locations.postValue(carePoints)
            carePoints
        } catch (e: Exception) {
            with(FirebaseCrashlytics.getInstance()) {
                recordException(e)
                log("Parsing locations from response failed. Using local backup")
            }
            locations.postValue(loadCachedOrAssets(context))
            null
        }

        // Only a successful fetch is written to the cache. Both branches return the same locations
        // instance.
        return serviceLocations?.let {
            saveToCache(serviceLocations)
            locations
        } ?: locations
    }

    companion object {
        private const val TAG = "CareCenterRepository"
    }
}
