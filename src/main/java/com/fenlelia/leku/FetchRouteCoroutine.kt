/*
 * Requests a route through the waypoints from the Mapbox Directions API, reads the route geometry
 * and the snapped waypoint locations from the JSON, and returns whatever the activity's buildRoute
 * makes of them. Null means Mapbox found no usable route, while other HTTP failures throw
 * IOException.
 */
package com.fenlelia.leku

import com.google.android.gms.maps.model.LatLng
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

internal suspend fun FetchRouteCoroutine(
    waypoints: List<LatLng>,
    profile: String,
    activity: LocationPickerActivity,
): List<List<LatLng>>? {
    val coords = waypoints.joinToString(";") { LatLngFormatter.formatLatLng(it) }
    val url = URL(
        "${activity.directionsHost}/directions/v5/mapbox/$profile/$coords" +
            "?geometries=geojson&overview=full&continue_straight=false" +
            "&access_token=${activity.mapboxToken}"
    )

    val connection = url.openConnection() as HttpURLConnection
    connection.connectTimeout = 10_000
    connection.readTimeout = 15_000
    try {
        val code = connection.responseCode
        // 422: Mapbox could not build a route for these waypoints
        if (code == 422) return null
        if (code != HttpURLConnection.HTTP_OK) throw IOException("Mapbox returned HTTP $code")
        val json = connection.inputStream.bufferedReader().use { reader -> reader.readText() }
        val obj = JSONObject(json)
        if (obj.optString("code") != "Ok") return null
        val geometry = obj.getJSONArray("routes").getJSONObject(0)
            .getJSONObject("geometry")
            .getJSONArray("coordinates")
        val routePoints = (0 until geometry.length()).map { geometry.getJSONArray(it).toLatLng() }
        val wps = obj.getJSONArray("waypoints")
        val snaps = (0 until wps.length()).map {
            wps.getJSONObject(it).getJSONArray("location").toLatLng()
        }
        // A route needs at least two points, and each requested waypoint must have exactly one
        // snapped location so that buildRoute can pair them.
        if (routePoints.size < 2 || snaps.size != waypoints.size) return null
        return activity.buildRoute(routePoints, snaps)
    } finally {
        // Runs on every exit path, including the early null returns and thrown exceptions.
        connection.disconnect()
    }
}

/**
 * GeoJSON positions are [longitude, latitude], so index 1 becomes the latitude.
 */
private fun JSONArray.toLatLng() = LatLng(getDouble(1), getDouble(0))
