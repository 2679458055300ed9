/*
 * Checks ROUTE mode, where each tapped point is a waypoint and each pair of neighbouring waypoints
 * is routed by a directions host read from the app_prefs preferences. A local DirectionsServer
 * answers as that host. route waits until routeJob clears, then checks that the drawn polylines
 * match routePoints and that the progress view is hidden. A failed leg keeps its two-point
 * straight line and shows a toast.
 */
package com.fenlelia.leku

import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import mapbox.DirectionsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RouteTest {
    private val server = DirectionsServer()
    private val activity = launchApp()

    @After
    fun stopServer() = server.stop()

    /** Taps [points] in ROUTE mode with the directions host set to [host], then waits for the fetches. */
    private fun route(host: String, vararg points: LatLng): List<List<LatLng>> {
        // commit, unlike apply, writes the host at once, before any tap can start a fetch.
        activity.getSharedPreferences("app_prefs", 0).edit().putString("directions_host", host).commit()
        activity.findViewById<View>(R.id.mode_route).performClick()
        points.forEach { activity.tapMap(it) }
        // routeJob goes back to null once the fetches are done.
        idleUntil { activity.routeJob == null }
        var map: GoogleMap? = null
        activity.findViewById<MapView>(R.id.map).getMapAsync { map = it }
        assertEquals(activity.routePoints, map!!.polylines.map { it.points })
        assertEquals(activity.findViewById<View>(R.id.progress).visibility, View.GONE)
        return activity.routePoints
    }

    private fun assertNear(expected: LatLng, actual: LatLng) {
        assertEquals(expected.latitude, actual.latitude, 1e-6)
        assertEquals(expected.longitude, actual.longitude, 1e-6)
    }

    @Test
    fun threeWaypointsGiveTwoSegmentsAlongTheServersGeometry() {
        val a = LatLng(5.0, 10.0)
        val b = LatLng(5.0003, 10.0004)
        val c = LatLng(5.0006, 10.0001)
        val segments = route(server.url(), a, b, c)
        assertEquals(2, segments.size)
        // Five points per leg come from the server's geometry, not from the two tapped ends.
        segments.forEach { assertEquals(5, it.size) }
        assertEquals(emptySet<Int>(), activity.selectedIndices)
        // The taps land near the asked points; each segment runs from one waypoint to the next.
        assertNear(segments[0].last(), segments[1].first())
        assertEquals(b.latitude, segments[0].last().latitude, 1e-4)
        assertEquals(c.longitude, segments[1].last().longitude, 1e-4)
    }

    @Test
    fun anUnroutableRequestKeepsTheStraightSegment() {
        // A leg of about 11,000 km is beyond what the service routes.
        val segments = route(server.url(), LatLng(0.0, -50.0), LatLng(0.0, 50.0))
        // Two points: the straight line between the taps.
        assertEquals(2, segments.single().size)
        assertEquals(activity.getString(R.string.routeNotFound), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aServerThatIsDownGivesRequestFailed() {
        val host = server.url()
        // The URL is taken before stopping, so the requests go to a host nobody answers.
        server.stop()
        val segments = route(host, LatLng(5.0, 10.0), LatLng(5.0003, 10.0004))
        assertEquals(2, segments.single().size)
        assertEquals(activity.getString(R.string.routeRequestFailed), ShadowToast.getTextOfLatestToast())
    }
}
