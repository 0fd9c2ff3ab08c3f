/*
 * Shows care points on a map with a card of details for the one the user picks. onCreate lays out
 * the screen, asks the map fragment for its map through MapReadyCallback, and creates the location
 * client. updateMarkers asks CarePointRepository for the points inside the visible bounds,
 * clusters them when there are too many, then redraws every marker, tagging each with its
 * CarePointMapItem. handleMarkerSelection uses those tags to choose what a tap does. The camera
 * position is written to SharedPreferences in onPause and can be read back through
 * loadSavedCameraUpdate.
 */
package com.peldeto.support.ui.carecenter

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.ui.IconGenerator
import com.peldeto.support.R
import com.peldeto.support.data.CarePointRepository
import com.peldeto.support.base.BaseActivity
import com.peldeto.support.base.dialog.Dialogs
import com.peldeto.support.model.CarePointMapItem
import com.peldeto.support.utils.Analytics
import com.peldeto.support.utils.AppLog
import com.peldeto.support.utils.ChatDialogHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.min

class CareCenterActivity : BaseActivity() {

    companion object {
        /**
         * Only one permission is ever requested, so onRequestPermissionsResult looks at the first
         * grant result and not at this code.
         */
        private const val LOCATION_PERMISSION_REQUEST_CODE: Int = 0

        /** Above this number of care points in view they are clustered */
        private const val MAX_VISIBLE_MARKERS = 100

        /** Cluster size passed to the repository when clustering care points */
        private const val CLUSTER_SIZE = 8

        /**
         * Preferences file and keys for the saved camera; the defaults below are used when nothing
         * has been saved or reading fails.
         */
        private const val CAMERA_PREFS_NAME = "CareCenterCameraPosition"

        private const val CAMERA_LATITUDE_KEY = "CareCenterCameraLatitude"

        private const val CAMERA_LONGITUDE_KEY = "CareCenterCameraLongitude"

        private const val CAMERA_ZOOM_KEY = "CareCenterCameraZoom"

        private const val DEFAULT_LATITUDE = 51.0

        private const val DEFAULT_LONGITUDE = 0.0

        private const val DEFAULT_ZOOM = 5f

        /** Whether the disclaimer dialog has already been shown */
        private var disclaimerShown = false
    }

    private var googleMap: GoogleMap? = null
    /**
     * Markers for the care points or buckets from the last updateMarkers call; the device marker
     * is not part of this list.
     */
    private var markers: List<Marker> = emptyList()

    private var lastLocation: Location? = null
    /**
     * Marker now drawn with the selected icon and backing the info card; tapping it again
     * deselects it.
     */
    private var selectedMarker: Marker? = null
    /**
     * Assigned in onCreate before any method that shows or hides the card can run.
     */
    private lateinit var careCenterInfo: View

    /** Currently displayed care points */
    private var carePoints: List<CarePointMapItem> = emptyList()

    private lateinit var fusedLocationClient: FusedLocationProviderClient

    private var cameraIdle: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_care_center)

        careCenterInfo = findViewById<View>(R.id.care_center_info)

        setUpViews(this)

        // Brought to front so the top bar draws over the map.
        val topBar: ViewGroup = findViewById<ConstraintLayout>(R.id.top_bar_container).apply {
            bringToFront()
            background = getDrawable(R.drawable.care_locator_gradient)
        }

        val locateButton: View = findViewById<LinearLayout>(R.id.locate_button).apply {
            setOnClickListener(LocateClickListener(this@CareCenterActivity))
        }

        val appBaseContainer = findViewById<ConstraintLayout>(R.id.app_base_layout)
        ConstraintSet().apply {
            clone(appBaseContainer)
            // Pins the view stub's top to the top of the parent layout.
            connect(R.id.view_stub, ConstraintSet.TOP, appBaseContainer.id, ConstraintSet.TOP)
            applyTo(appBaseContainer)
        }

        (findViewById<SwipeRefreshLayout>(R.id.map_container)).apply {
            // Turns off the pull-to-refresh gesture; the layout is still used as the map's
            // container.
            isEnabled = false
        }

        (fragmentManager.findFragmentById(R.id.map_fragment) as? MapFragment)?.getMapAsync(
                MapReadyCallback(this))

        // Used by fetchLastLocation, which must not run before this assignment.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
    }

    /**
     * Values are stored as floats and widened to doubles. Any exception while reading, such as a
     * key saved with another type, is logged and the method falls back to the defaults. With
     * nothing saved, it returns a camera at LatLng(51.0, 0.0) with zoom 5.
     */
    private fun loadSavedCameraUpdate(): CameraUpdate {
        try {
            val sharedPreferences = getSharedPreferences(CAMERA_PREFS_NAME, Context.MODE_PRIVATE)
            val latitude = sharedPreferences.getFloat(CAMERA_LATITUDE_KEY,
                    DEFAULT_LATITUDE.toFloat()).toDouble()
            val longitude = sharedPreferences.getFloat(CAMERA_LONGITUDE_KEY,
                    DEFAULT_LONGITUDE.toFloat()).toDouble()
            val zoom = sharedPreferences.getFloat(CAMERA_ZOOM_KEY, DEFAULT_ZOOM)
            return CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), zoom)
        } catch (e: Exception) {
            AppLog.logger.log(AppLog.logger.tag(),
                    "Loading camera position from shared preferences failed", e)
        }

        return CameraUpdateFactory.newLatLngZoom(LatLng(DEFAULT_LATITUDE, DEFAULT_LONGITUDE),
                DEFAULT_ZOOM)
    }

    /**
     * Does nothing until the map exists. Coordinates are narrowed to floats, so a little precision
     * is lost, and apply() writes in the background.
     */
    private fun saveCameraPosition() {
        val cameraPosition = googleMap?.cameraPosition ?: return
        val editor: SharedPreferences.Editor? = getSharedPreferences(CAMERA_PREFS_NAME,
                Context.MODE_PRIVATE).edit()
        if (editor != null) {
            try {
                editor.putFloat(CAMERA_LATITUDE_KEY, cameraPosition.target.latitude.toFloat())
                editor.putFloat(CAMERA_LONGITUDE_KEY, cameraPosition.target.longitude.toFloat())
                editor.putFloat(CAMERA_ZOOM_KEY, cameraPosition.zoom)
                editor.apply()
            } catch (e: Exception) {
                AppLog.logger.log(AppLog.logger.tag(), "Saving camera position failed", e)
            }
        }
    }

    override fun onPause() {
        // Saved before super.onPause so the position is stored while the map is still available.
        saveCameraPosition()
        super.onPause()
    }

    override fun onPostResume() {
        super.onPostResume()
        setSelectedPage(BaseActivity.SupportPage.HELP)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
            grantResults: IntArray) {
        // getOrNull handles an empty results array, which Android delivers when the request is
        // cancelled.
        if (grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED) {
            fetchLastLocation()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        Analytics.tracker.track(Analytics.Event.CareLocator)
    }

    /**
     * Called with no argument it gives the normal icon; clearSelectedMarker relies on that to
     * restore it.
     */
    private fun markerIcon(active: Boolean = false): BitmapDescriptor {
        return if (active) {
            createMarkerIcon(R.layout.care_point_selected_location_marker)
        } else {
            createMarkerIcon(R.layout.care_point_location_marker)
        }
    }

    /**
     * Renders the layout into a bitmap with the generator's default bubble background removed. A
     * new bitmap is built on every call.
     */
    private fun createMarkerIcon(layoutId: Int): BitmapDescriptor {
        return IconGenerator(applicationContext).apply {
            val markerView = layoutInflater.inflate(layoutId, null)
            setContentView(markerView)
            setBackground(null)
        }.makeIcon().let { BitmapDescriptorFactory.fromBitmap(it) }
    }

    /**
     * Bucket icon that shows a number; buildMarkerOptions passes the bucket's count.
     */
    private fun createSearchResultIcon(searchResultNumber: Int): BitmapDescriptor {
        return IconGenerator(applicationContext).apply {
            val markerView = layoutInflater.inflate(R.layout.care_point_search_result_marker, null)
                    .also { it.findViewById<TextView>(R.id.care_point_search_result_marker_index)
                            .text = searchResultNumber.toString() }
            setContentView(markerView)
            setBackground(null)
        }.makeIcon().let { BitmapDescriptorFactory.fromBitmap(it) }
    }

    /**
     * Returning true consumes the tap. Returning false, only for the device marker, lets the map
     * run its default marker behaviour. Tapping the selected marker again only deselects it.
     */
    private fun handleMarkerSelection(googleMap: GoogleMap, marker: Marker): Boolean = when {
        marker == selectedMarker -> {
            clearSelectedMarker()
            true
        }
        else -> {
            // Clears any earlier selection first so its icon is reset before a new one is chosen.
            clearSelectedMarker()

            when (val data = marker.tag) {
                is CarePointMapItem.DeviceLocation -> false
                is CarePointMapItem.CarePoint -> {
                    selectedMarker = marker
                    marker.setIcon(markerIcon(true))
                    showCarePointInfo(marker)
                    true
                }
                is CarePointMapItem.CarePointBucket -> {
                    // A bucket tap zooms in two levels, capped at the map maximum. For example,
                    // zoom 10 goes to 12, but zoom 20 with a maximum of 21 goes to 21.
                    val zoomIncrement = 2.0f
                    val currentZoom = googleMap.cameraPosition.zoom
                    val newZoom = min(currentZoom + zoomIncrement, googleMap.maxZoomLevel)
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(data.latLng, newZoom))
                    true
                }
                else -> true
            }
        }
    }


    /**
     * Ignores markers whose tag is not a CarePoint.
     */
    private fun showCarePointInfo(selectedMarker: Marker) {
        val marker: CarePointMapItem.CarePoint = selectedMarker.tag as? CarePointMapItem.CarePoint
                ?: return

        val view: View = careCenterInfo

        // Generate displayed values

        val locale = Locale.getDefault().language
        // The English short day name, lower-cased (for example "Mon" becomes "mon"), is the key
        // used to look up today's hours in openingHours.
        val dayOfWeekFormat = SimpleDateFormat("EEE", Locale.ENGLISH)
        val dayText: String = dayOfWeekFormat.format(Date()).toLowerCase()

        // Bind data to view

        view.visibility = View.VISIBLE
        // The device language code picks the localised name and address; missing values show as
        // empty text.
        view.findViewById<TextView>(R.id.care_center_info_name).text =
                marker.getName(locale).orEmpty()
        view.findViewById<TextView>(R.id.care_center_info_address).text =
                marker.getAddress(locale)?.format().orEmpty()
        // Only the first phone number is shown.
        view.findViewById<TextView>(R.id.care_center_info_phone).text =
                marker.phone?.firstOrNull().orEmpty()
        // No entry for today gives an empty line. NoHours shows its reason, if any, and open/close
        // hours show as "open - close".
        view.findViewById<TextView>(R.id.care_center_info_hours).text =
                marker.openingHours?.let {
                    when (val dayHours = it[dayText]) {
                        null -> ""
                        is CarePointMapItem.CarePoint.OpeningHours.NoHours -> {
                            dayHours.reason ?: ""
                        }
                        is CarePointMapItem.CarePoint.OpeningHours.OpeningAndClosingHours -> {
                            "${dayHours.open} - ${dayHours.close}".trim()
                        }
                    }
                }.orEmpty()

        // The link and website title are hidden first and only shown again when a non-empty URL
        // exists.
        view.findViewById<ImageView>(R.id.care_center_info_link).visibility = View.GONE
        // The link listener captures this marker, so it is set again each time a point is shown.
        view.findViewById<TextView>(R.id.care_center_website_title).visibility = View.GONE
        marker.url
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    view.findViewById<ImageView>(R.id.care_center_info_link).apply {
                        visibility = View.VISIBLE
                        setOnClickListener(InfoLinkClickListener(marker, this@CareCenterActivity))
                    }
                    view.findViewById<TextView>(R.id.care_center_website_title).apply {
                        visibility = View.VISIBLE
                    }
                }

        // Raised above the map so the card is not hidden by it.
        view.bringToFront()
    }

    /**
     * Hides the card and restores the normal icon. It always returns false, whatever was selected.
     */
    private fun clearSelectedMarker(): Boolean {
        hideInfoCard()
        selectedMarker?.setIcon(markerIcon())
        selectedMarker = null

        return false
    }

    private fun hideInfoCard() {
        careCenterInfo.visibility = View.GONE
    }

    /**
     * Without the permission it only requests it. onRequestPermissionsResult then calls this
     * method again once access is granted, and the last known location goes to
     * LastLocationListener.
     */
    private fun fetchLastLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    LOCATION_PERMISSION_REQUEST_CODE)
        } else {
            with(fusedLocationClient) {
                lastLocation.addOnSuccessListener(LastLocationListener(this@CareCenterActivity))
            }
        }
    }

    /**
     * The flag is set before the dialog is built, so the dialog is not offered again even if this
     * activity is finishing and never shows it.
     */
    private fun showDisclaimerDialog() {
        if (disclaimerShown) {
            return
        }

        disclaimerShown = true

        Dialogs.createDialog(resources.getString(R.string.disclaimer_dialog_title),
                resources.getString(R.string.disclaimer_dialog_message), this).also { dialog ->
            dialog.findViewById<LinearLayout>(R.id.container_alternative)
                    .also { it.visibility = View.VISIBLE }

            dialog.findViewById<Button>(R.id.text_view_alternative).also {
                // Periods are removed from the string before it is used as the button label.
                it.text = getString(R.string.online_repair_tool).replace(".", "")
                it.setOnClickListener(DisclaimerClickListener(this))
            }

            // Not shown for a finishing activity, whose window may already be going away.
            if (!isFinishing) {
                dialog.show()
            }
        }
    }

    /**
     * The tag lets handleMarkerSelection recognise this as the device marker.
     */
    private fun addDeviceMarker(latLng: LatLng) {
        val item: CarePointMapItem = CarePointMapItem.DeviceLocation(latLng)
        val options = buildMarkerOptions(item)
        googleMap?.addMarker(options)?.apply {
            tag = item
        }
    }

    /**
     * Markers are centred on their position and drawn flat. The device marker uses z-index 2 so it
     * stays above care points and buckets, which use 1.
     */
    private fun buildMarkerOptions(item: CarePointMapItem): MarkerOptions {
        val icon: BitmapDescriptor
        val zIndex: Float
        when (item) {
            is CarePointMapItem.CarePoint -> {
                icon = markerIcon()
                zIndex = 1f
            }
            is CarePointMapItem.CarePointBucket -> {
                icon = createSearchResultIcon(item.count)
                zIndex = 1f
            }
            is CarePointMapItem.DeviceLocation -> {
                icon = createMarkerIcon(R.layout.care_point_my_location_marker)
                zIndex = 2f
            }
        }
        return MarkerOptions().icon(icon).position(item.latLng).anchor(0.5f, 0.5f).flat(true)
                .zIndex(zIndex)
    }

    /**
     * Clusters only when there are more than MAX_VISIBLE_MARKERS points and the stored map is not
     * at its maximum zoom. For example, 150 points at zoom 10 become buckets with cluster size 8,
     * while 150 points at maximum zoom are all drawn, because clustering could not be zoomed into
     * further.
     */
    private fun updateMarkers(googleMap: GoogleMap, latLngBounds: LatLngBounds) {
        clearSelectedMarker()

        // Find new items
        val carePointsInBounds = CarePointRepository.findInBounds(latLngBounds)

        val carePointsToShow = if (carePointsInBounds.count() > MAX_VISIBLE_MARKERS &&
                this.googleMap?.cameraPosition?.zoom != this.googleMap?.maxZoomLevel) {
            // Too many points to show - display bucket map items
            CarePointRepository.cluster(latLngBounds, carePointsInBounds, CLUSTER_SIZE)
        } else {
            // Do not create buckets - too deep on zooming
            carePointsInBounds
        }

        // Kept as the currently displayed items.
        carePoints = carePointsToShow

        // Delete all items
        googleMap.clear()

        // Create marker map items
        markers = carePointsToShow.map { item ->
            googleMap.addMarker(buildMarkerOptions(item)).apply {
                // The tag is how a tapped marker is mapped back to its item.
                tag = item
            }
        }

        // Add device location
        val location = lastLocation
        // googleMap.clear() also removed the device marker, so it is added again from the last
        // known location.
        if (location != null) {
            addDeviceMarker(LatLng(location.latitude, location.longitude))
        }
    }

    /**
     * The nullable coordinates are passed unchanged into the LocationCallback given to
     * ChatDialogHelper.
     */
    private fun handleLocation(latitude: Double?, longitude: Double?) {
        ChatDialogHelper.showIfNeeded(this, LocationCallback(this, latitude, longitude))
    }
}
