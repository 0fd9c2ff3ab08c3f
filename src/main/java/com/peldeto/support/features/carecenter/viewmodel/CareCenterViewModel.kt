/*
 * Supplies care points from the repository filtered to the current map bounds, and groups points
 * into grid cells for map display. Loading starts in the constructor. The repository's locations
 * and the local bounds both feed a MediatorLiveData, so the filtered list is recomputed whenever
 * either one changes.
 */
package com.peldeto.support.features.carecenter.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.peldeto.support.features.carecenter.model.CarePointMapItem
import com.peldeto.support.features.carecenter.repository.CareCenterRepository
import kotlin.math.ceil
import kotlin.math.floor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CareCenterViewModel(context: Context, private val repository: CareCenterRepository) : ViewModel() {
    /**
     * Stays empty until setBounds is called; while it is null, every point is filtered out.
     */
    private val bounds: MutableLiveData<LatLngBounds> = MutableLiveData()
    private val locations: LiveData<List<CarePointMapItem.CarePoint>> = repository.locations

    init {
        loadData(context)
    }

    private fun loadData(context: Context) {
        // Runs off the main thread inside viewModelScope, so the load is cancelled if the
        // ViewModel is cleared.
        viewModelScope.launch(Dispatchers.Default) {
            repository.load(context)
        }
    }

    fun locationsWithinBounds(): LiveData<List<CarePointMapItem.CarePoint>> {
        // Each call builds a new mediator that reruns the whole filter whenever either source
        // emits.
        val result = MediatorLiveData< List<CarePointMapItem.CarePoint>>()
        result.addSource(locations) { result.value = filterLocationsWithinBounds() }
        result.addSource(bounds) { result.value = filterLocationsWithinBounds() }
        return result
    }

    private fun filterLocationsWithinBounds(): List<CarePointMapItem.CarePoint> {
        val allLocations = locations.value
        return if (allLocations != null) {
            allLocations.filter { bounds.value?.contains(it.latLng) ?: false }
        } else {
            emptyList()
        }
    }


    fun getBounds(): LatLngBounds? {
        return this.bounds.value
    }

    fun setBounds(bounds: LatLngBounds) {
        // Uses LiveData's setValue, so it must be called on the main thread.
        this.bounds.value = bounds
    }

    private fun normalizeLongitude(longitude: Double): Double {
        // Only wraps values above 180, e.g. 190 becomes -170; values below -180 are returned
        // unchanged.
        return if (longitude > 180) longitude - 360 else longitude
    }


    // Splits the view bounds into an n x n grid and returns one map item per non-empty cell
    fun bucketLocations(viewBounds: LatLngBounds, points: List<CarePointMapItem.CarePoint>, n: Int): List<CarePointMapItem> {
        // Edges are widened to whole degrees; e.g. southwest (10.2, 20.7) and northeast (12.8,
        // 24.3) with n = 2 give bottom 10, top 13, right 20 and left 25, so each cell is 1.5 by
        // 2.5 degrees.
        val top = ceil(viewBounds.northeast.latitude)
        val bottom = floor(viewBounds.southwest.latitude)

        val left = ceil(viewBounds.northeast.longitude)
        val right = floor(viewBounds.southwest.longitude)

        val vHeight: Double = (top - bottom) / n
        // When left is not greater than right, the width wraps past 180; e.g. right 170, left -170
        // and n = 2 give (180 - 170 - 170 + 180) / 2 = 10.
        val hWidth: Double = if (left > right) {
            (left - right) / n
        } else {
            // bounds cross the antimeridian
            (180 - right + left + 180) / n
        }

        return (0 until n).map { horizontalIndex ->
            (0 until n).map { verticalIndex ->
                val newBounds = LatLngBounds(
                    LatLng(verticalIndex * vHeight + bottom, normalizeLongitude(horizontalIndex * hWidth + right)),
                    LatLng((verticalIndex + 1) * vHeight + bottom, normalizeLongitude((horizontalIndex + 1) * hWidth + right))
                )

                val tempLocations = points.filter { newBounds.contains(it.latLng) }

                // Empty cells are dropped, a single point is returned as itself, and several
                // points become a bucket placed at the first point's position.
                return@map when (tempLocations.size) {
                    0 -> null
                    1 -> tempLocations.first()
                    else -> CarePointMapItem.CarePointBucket(newBounds, tempLocations.size, tempLocations.first().latLng)
                }

            }
        }.flatten().filterNotNull()
    }

}
