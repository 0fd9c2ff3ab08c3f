/*
 * Shows care points on a Google map and centres it on the device's location. Once the map is
 * ready, each time the camera settles the visible bounds go to the view model, and the observed
 * points in those bounds are redrawn by showPoints, grouped into buckets when there are too many.
 * Tapping a care point marks it selected and opens a details dialog; tapping a bucket zooms in.
 * The fields map, selectedMarker and lastLocation are shared by these callbacks. The camera
 * position is saved to SharedPreferences on pause and restored when the map loads.
 */
package com.peldeto.support.features.carecenter.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentCareCenterBinding
import com.peldeto.support.features.carecenter.model.CarePointItem
import com.peldeto.support.features.carecenter.model.CarePointMapItem
import com.peldeto.support.features.carecenter.viewmodel.CareCenterViewModel
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.Logger
import com.peldeto.support.utils.navigateIfDifferent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.google.maps.android.ui.IconGenerator

class CareCenterFragment : ToolbarFragment(R.layout.fragment_care_center) {

    private val binding by viewBinding(FragmentCareCenterBinding::bind)
    private val viewModel by viewModel<CareCenterViewModel>()

    /**
     * Built in init, so it exists before any view callback; used only when the provider has no
     * cached location.
     */
    private val locationRequest: LocationRequest
    private val locationCallback: LocationCallback
    /**
     * Assigned in onViewCreated; onPause and locateMe use it, so they rely on onViewCreated having
     * already run.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Null until getMapAsync delivers the map; calls made through map?. do nothing before then.
     */
    private var map: GoogleMap? = null
    /**
     * The marker that shows the selected icon, or null; showPoints clears it before map.clear()
     * removes every marker.
     */
    private var selectedMarker: Marker? = null
    private var lastLocation: Location? = null
    /**
     * Set to true when a camera move starts from a user gesture.
     */
    private var userMovedCamera = false
    /**
     * The list last drawn on the map, either the raw points or the buckets made from them.
     */
    private var visiblePoints = listOf<CarePointMapItem>()
    /**
     * Registered as a field so the launcher exists before the fragment starts; a granted result
     * retries locateMe, and a denial does nothing.
     */
    private val locationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        if (it) locateMe()
    }

    init {
        locationRequest = LocationRequest.create()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        // Updates are asked for every 20000 ms, which is 20 seconds.
        locationRequest.interval = 20000

        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // Only the first non-null location matters, because locateMe removes this callback
                // and reads the cached last location again.
                for (location in locationResult.locations) {
                    if (location != null) {
                        locateMe()
                        break
                    }
                }
            }
        }
    }

    /**
     * Saves the camera and stops location updates before the fragment leaves the foreground.
     */
    override fun onPause() {
        saveCameraPosition()
        this.fusedLocationClient.removeLocationUpdates(locationCallback)
        super.onPause()
    }

    @SuppressLint("MissingPermission")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())

        binding.fab.setOnClickListener {
            locateMe()
        }
        // Points are drawn only if both the map and the bounds exist; emissions that arrive before
        // either is available are dropped.
        viewModel.locationsWithinBounds().observe(viewLifecycleOwner, FunctionObserver {
            map?.let { map ->
                viewModel.getBounds()?.let { bounds ->
                    lifecycleScope.launch(Dispatchers.Main) {
                        showPoints(it.orEmpty(), map, bounds)
                    }
                }
            }
        })

        // Create the supportMapFragment and add it here and not from XML
        val mapFragment = SupportMapFragment.newInstance()
        // Setup order: apply the style, restore the saved camera, attach the listeners, then try
        // to move to the device location.
        mapFragment.getMapAsync { map ->
                this.map = map
                map.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                        requireContext(),
                        R.raw.map_style_device
                    )
                )
                map.moveCamera(loadCameraPosition())
                with(map.uiSettings) {
                    isMapToolbarEnabled = true
                }
                // Returning true consumes the tap and stops the map's default marker behaviour;
                // returning false lets that behaviour run.
                map.setOnMarkerClickListener {
                    onMarkerSelected(map, it)
                }
                map.setOnMapClickListener {
                    clearSelectedMarker()
                }
                // Only gestures set the flag, so camera moves the code itself animates do not
                // count as user moves.
                map.setOnCameraMoveStartedListener { reason ->
                    if (reason == OnCameraMoveStartedListener.REASON_GESTURE) {
                        userMovedCamera = true
                    }
                }
                // Each time the camera settles, the visible bounds are passed to the view model,
                // which feeds the observer above.
                map.setOnCameraIdleListener {
                    viewModel.setBounds(map.projection.visibleRegion.latLngBounds)
                }
                locateMe()
            }

        // The map fragment is placed into the fragmentMap container through the child fragment
        // manager.
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.fragmentMap, mapFragment)
        transaction.commit()

        // Clear the selected marker when returning from the dialog
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Unit>(
            "careCenterDialogClose"
        )?.observe(viewLifecycleOwner, FunctionObserver {
            clearSelectedMarker()
        })
    }

    @SuppressLint("PotentialBehaviorOverride")
    private fun onMarkerSelected(map: GoogleMap, marker: Marker): Boolean = if (marker == selectedMarker) {
        clearSelectedMarker()
        true
        // User clicked on the selected one to unselect
    } else {
        clearSelectedMarker()
        when (val carePoint = marker.tag) {
            is CarePointMapItem.DeviceLocation -> false
            is CarePointMapItem.CarePoint -> {
                selectedMarker = marker
                marker.setIcon(getMarkerIcon(true))
                showCarePointDetails(marker)
                true
            }
            is CarePointMapItem.CarePointBucket -> {
                // Zooms in two levels, capped at the map's maximum: at zoom 10 with max 21 the
                // target is 12, and at zoom 20 it is 21.
                val targetZoom =
                    (map.cameraPosition.zoom + 2).coerceAtMost(map.maxZoomLevel)
                map.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        carePoint.latLng,
                        targetZoom
                    )
                )
                true
            }
            else -> true
        }
    }

    private fun showCarePointDetails(marker: Marker) {
        (marker.tag as? CarePointMapItem.CarePoint)?.let { carePoint ->
            val currentLocale = Locale.getDefault().language
            // The weekday is formatted in English and lowercased, for example "mon", so the
            // openingHours lookup does not depend on the device locale; name and address use the
            // device language.
            val day = SimpleDateFormat("EEE", Locale.ENGLISH)
                .format(Date())
                .lowercase()
            val carePointItem = CarePointItem(
                carePoint.getName(currentLocale),
                carePoint.getAddress(currentLocale)?.toAddressString(),
                carePoint.phone?.firstOrNull(),
                when (val openingHours = carePoint.openingHours?.get(day)) {
                    is CarePointMapItem.CarePoint.OpeningHours.NoHours -> openingHours.reason
                    is CarePointMapItem.CarePoint.OpeningHours.OpeningAndClosingHours -> "${openingHours.open} - ${openingHours.close}".trim()
                    null -> null
                },
                carePoint.url
            )
            // Passes the built CarePointItem under the "carepoint" argument key.
            findNavController().navigateIfDifferent(
                R.id.carePointDialog, bundleOf(
                    "carepoint" to carePointItem
                )
            )
        }
    }

    /**
     * Restores the unselected icon on the old marker, if there is one, and always returns false.
     */
    private fun clearSelectedMarker(): Boolean {
        selectedMarker?.setIcon(getMarkerIcon(false))
        selectedMarker = null
        return false
    }

    /**
     * Missing keys fall back to latitude 51.0, longitude 0.0 and zoom 5, the same as the fallback
     * used after an exception.
     */
    private fun loadCameraPosition(): CameraUpdate {
        var cameraUpdate: CameraUpdate? = null
        try {
            val preferences = requireContext().getSharedPreferences(
                "CareCenterCameraPosition", Context.MODE_PRIVATE
            )
            val latitude = preferences.getFloat("CareCenterCameraLatitude", 51.0f).toDouble()
            val longitude = preferences.getFloat("CareCenterCameraLongitude", 0.0f).toDouble()
            val zoom = preferences.getFloat("CareCenterCameraZoom", 5.0f)

            cameraUpdate = CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), zoom)
        } catch (ex: Exception) {
            Logger.error("CareCenter", "Loading camera position from shared preferences failed", ex)
        }

        // Fallback camera position
        if (cameraUpdate == null) {
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(LatLng(51.0, 0.0), 5.0f)
        }

        return cameraUpdate
    }

    private fun saveCameraPosition() {
        map?.cameraPosition?.let {
            val preferences = requireContext().getSharedPreferences(
                "CareCenterCameraPosition", Context.MODE_PRIVATE
            )
            preferences.edit()?.let { editor ->
                try {
                    // Coordinates are stored as floats, so the restored position has less
                    // precision than the camera's doubles.
                    editor.putFloat("CareCenterCameraLatitude", it.target.latitude.toFloat())
                    editor.putFloat("CareCenterCameraLongitude", it.target.longitude.toFloat())
                    editor.putFloat("CareCenterCameraZoom", it.zoom)
                    editor.apply()
                } catch (ex: Exception) {
                    Logger.error("CareCenter", "Saving camera position failed", ex)
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun locateMe() {
        // Removes any pending callback first, so repeated calls never register it twice.
        this.fusedLocationClient.removeLocationUpdates(locationCallback)

        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Permission not granted, start the permission request flow
            locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            // Permission has been granted
            fusedLocationClient.lastLocation.addOnSuccessListener { location ->
                // Got last known location. In some rare situations this can be null.
                if (location != null) {
                    // The listener can fire after the fragment has been detached; the context
                    // check skips any map work in that case.
                    if (context != null) {
                        userMovedCamera = false
                        lastLocation = location
                        val nativeLocation = LatLng(location.latitude, location.longitude)
                        // Each call adds a new device marker; earlier ones disappear only when
                        // showPoints clears the map.
                        addDeviceMarker(nativeLocation)
                        if (!userMovedCamera) {
                            // Animates to the device location at zoom level 12.
                            map?.animateCamera(CameraUpdateFactory.newLatLngZoom(nativeLocation, 12f))
                        }
                    }
                } else {
                    // With no cached location, updates are requested on the main looper; the
                    // callback calls locateMe again once a fix arrives.
                    fusedLocationClient.requestLocationUpdates(
                        locationRequest,
                        locationCallback,
                        Looper.getMainLooper()
                    )
                }
            }
        }
    }

    private fun showPoints(points: List<CarePointMapItem.CarePoint>, map: GoogleMap, bounds: LatLngBounds) {
        clearSelectedMarker()

        // Bucketing applies only above 100 points and below maximum zoom: 150 points at zoom 10
        // are grouped into buckets, 150 at maximum zoom are drawn one by one, and 100 points are
        // always drawn one by one.
        visiblePoints = if (points.count() > 100) {
            if (this.map?.cameraPosition?.zoom != this.map?.maxZoomLevel) {
                viewModel.bucketLocations(bounds, points, 8)
            } else {
                points
            }
        } else {
            points
        }
        // map.clear() removes the device marker too, so it is added again from lastLocation below.
        map.clear()
        visiblePoints.forEach { carePoint ->
            map.addMarker(getMarkerOptions(carePoint))?.tag = carePoint
        }
        lastLocation?.let { addDeviceMarker(LatLng(it.latitude, it.longitude)) }
    }

    private fun getMarkerOptions(carePoint: CarePointMapItem): MarkerOptions {
        val markerIcon: BitmapDescriptor
        val zIndex: Float
        // The device marker gets zIndex 2, so it is drawn above care points and buckets, which get
        // 1.
        when (carePoint) {
            is CarePointMapItem.CarePoint -> {
                markerIcon = getMarkerIcon(false)
                zIndex = 1.0f
            }
            is CarePointMapItem.CarePointBucket -> {
                markerIcon = getBucketIcon(carePoint.count)
                zIndex = 1.0f
            }
            is CarePointMapItem.DeviceLocation -> {
                markerIcon = getLayoutIcon(R.layout.map_marker_location)
                zIndex = 2.0f
            }
        }

        // Centred anchor; a flat marker lies against the map surface and turns with it.
        return MarkerOptions()
            .icon(markerIcon)
            .position(carePoint.latLng)
            .anchor(0.5f, 0.5f)
            .flat(true)
            .zIndex(zIndex)
    }

    private fun addDeviceMarker(latLng: LatLng) {
        CarePointMapItem.DeviceLocation(latLng).let { deviceLocation ->
            val markerOptions = getMarkerOptions(deviceLocation)
            map?.addMarker(markerOptions)?.tag = deviceLocation
        }
    }

    /**
     * Each call inflates the layout and renders a new bitmap.
     */
    private fun getMarkerIcon(isSelected: Boolean): BitmapDescriptor {
        return if (isSelected) {
            getLayoutIcon(R.layout.map_marker_care_center_selected)
        } else {
            getLayoutIcon(R.layout.map_marker_care_center)
        }

    }

    /**
     * Shows the bucket's point count; the null background removes IconGenerator's default bubble,
     * so only the inflated layout is drawn.
     */
    private fun getBucketIcon(count: Int): BitmapDescriptor {
        val factory = IconGenerator(requireContext())
        val view = layoutInflater.inflate(R.layout.map_marker_bucket, null)
        view.findViewById<TextView>(R.id.bucketValue)?.text = count.toString()
        factory.setContentView(view)
        factory.setBackground(null)
        return BitmapDescriptorFactory.fromBitmap(factory.makeIcon())
    }

    /**
     * Renders any marker layout to a bitmap without IconGenerator's default background.
     */
    private fun getLayoutIcon(layout: Int): BitmapDescriptor {
        val factory = IconGenerator(requireContext())
        val view = layoutInflater.inflate(layout, null)
        factory.setContentView(view)
        factory.setBackground(null)
        return BitmapDescriptorFactory.fromBitmap(factory.makeIcon())
    }

    companion object
}
