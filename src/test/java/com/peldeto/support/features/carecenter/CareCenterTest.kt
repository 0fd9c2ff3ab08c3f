package com.peldeto.support.features.carecenter

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.MotionEvent
import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.gson.JsonParser
import com.peldeto.support.R
import com.peldeto.support.features.carecenter.model.CarePointMapItem
import com.peldeto.support.features.carecenter.viewmodel.CareCenterViewModel
import com.peldeto.support.features.carecenter.repository.CareCenterRepository
import com.peldeto.support.ui.AppStart
import com.peldeto.support.ui.EntryActivity
import io.paperdb.Paper
import kotlinx.coroutines.runBlocking
import localserver.CareCenterLocations
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class CareCenterTest {
    private val koin get() = GlobalContext.get()
    private lateinit var context: Context

    @Before
    fun setUp() {
        // The app's start, which loads the service URLs; the service is not up.
        context = AppStart.launchToDiscovery()
        Paper.book("CareCenter").destroy()
    }

    private fun publish(server: LocalServer, name: String, lat: String, lng: String) =
        server.service(CareCenterLocations::class.java).publish(JsonParser.parseString(
            """{"name":{"EN":"$name"},"address":{"EN":{"city":"$name","street":"1 Main St"}},"phone":["+100"],
               "location":{"lat":"$lat","lng":"$lng"},"openingHours":{"mon":{"open":"09:00","close":"17:00"}},"url":null}"""
        ).asJsonObject)

    /** The care points a new map screen shows for the area around London, once [expected] of them are there. */
    private fun pointsAroundLondon(expected: String): List<String> {
        // The shared repository's load has ended before the screen reads its points, so a list left
        // from an earlier load can't pass for this one.
        runBlocking { koin.get<CareCenterRepository>().load(context) }
        val viewModel = koin.get<CareCenterViewModel>()
        viewModel.setBounds(LatLngBounds(LatLng(51.0, -1.0), LatLng(52.0, 1.0)))
        return AppStart.await(viewModel.locationsWithinBounds()) { points -> points.any { it.name() == expected } }
            .map { it.name() }
    }

    /** Runs [block] while the service's address takes connections and drops them at once, as a service that is down. */
    private fun <T> whileServiceDown(block: () -> T): T {
        val socket = ServerSocket(Integer.getInteger("stub.port", LocalServer.DEFAULT_PORT), 50, InetAddress.getByName(LocalServer.HOST))
        val acceptor = thread(isDaemon = true) {
            try {
                // Reset at once (no linger), so no closed connection holds the port afterwards.
                while (true) socket.accept().apply { setSoLinger(true, 0) }.close()
            } catch (_: IOException) {
            }
        }
        try {
            return block()
        } finally {
            // The port is free only once the accepting thread has left accept().
            socket.close()
            acceptor.join()
        }
    }

    /** Opens the care centre from the app's start as a user does (search "care"), once its map is ready. */
    private fun openCareCenter(activity: EntryActivity): Pair<SupportMapFragment, GoogleMap> {
        val title = activity.getString(R.string.nearest_care_center_title)
        AppStart.adapterRows(AppStart.search(activity, "care")).last { title in AppStart.texts(it) }.performClick()
        AppStart.idle()
        val mapFragment = AppStart.navHost(activity).childFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.findFragmentById(R.id.fragmentMap) as SupportMapFragment
        var map: GoogleMap? = null
        mapFragment.getMapAsync { map = it }
        check(AppStart.runUntil { map != null })
        return mapFragment to map!!
    }

    private fun CarePointMapItem.CarePoint.name() = getName("en").orEmpty()

    @Test
    fun theMapListsTheServicesCarePointsWithinItsArea() {
        val server = LocalServer.start()
        try {
            publish(server, "London", "51.5074", "-0.1278")
            publish(server, "Helsinki", "60.1699", "24.9384")

            assertEquals(listOf("London"), pointsAroundLondon("London"))
        } finally {
            server.stop()
        }
    }

    @Test
    fun tappingACarePointsMarkerOnTheMapOpensItsDetails() {
        val server = LocalServer.start()
        try {
            publish(server, "London", "51.5074", "-0.1278")
            val activity = context as EntryActivity
            val (mapFragment, map) = openCareCenter(activity)
            // Taps where the map draws London (nothing saved: the camera at 51.0, 0.0, zoom 5) until its marker is there.
            val navController = AppStart.navController(activity)
            check(AppStart.runUntil {
                navController.currentDestination?.id == R.id.carePointDialog || false.also {
                    map.projection.toScreenLocation(LatLng(51.5074, -0.1278)).let { at ->
                        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
                            mapFragment.requireView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.x.toFloat(), at.y.toFloat(), 0))
                    }
                }
            })
            val sheet = AppStart.navHost(activity).childFragmentManager.fragments.last().requireView()
            assertTrue("London" in AppStart.texts(sheet))
        } finally {
            server.stop()
        }
    }

    @Test
    fun locateMeMovesTheMapToTheDevice() {
        val activity = context as EntryActivity
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = shadowOf(activity.getSystemService(LocationManager::class.java))
        fun fix(lat: Double, lng: Double) = locationManager.simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng })
        fix(60.1699, 24.9384)
        val map = openCareCenter(activity).second
        // The device has moved since the screen located it: the button takes the map to where it is now.
        fix(59.3293, 18.0686)
        AppStart.screen(activity).findViewById<View>(R.id.fab)!!.performClick()
        AppStart.idle()
        with(map.cameraPosition) { assertEquals(listOf(59.3293, 18.0686, 12.0), listOf(target.latitude, target.longitude, zoom.toDouble())) }
    }

    @Test
    fun withTheServiceDownTheMapShowsTheBundledPointsThenTheLastFetchedOnes() {
        // Nothing fetched yet: the points bundled with the app.
        assertEquals(listOf("Care point (bundled)"), whileServiceDown { pointsAroundLondon("Care point (bundled)") })

        val server = LocalServer.start()
        try {
            publish(server, "Soho", "51.5136", "-0.1365")
            assertEquals(listOf("Soho"), pointsAroundLondon("Soho"))
        } finally {
            server.stop()
        }

        // The service is gone again: the cached copy of the last fetch wins over the bundled file.
        assertEquals(listOf("Soho"), whileServiceDown { pointsAroundLondon("Soho") })
    }
}
