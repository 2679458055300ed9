/*
 * Requests a route through the given points from the Mapbox Directions API for one profile and
 * turns the reply into segments through the activity's buildRoute. The connection is read with
 * blocking calls inside a suspend function, so the caller's dispatcher decides the thread. Returns
 * null when no route fits (HTTP 422, a code other than "Ok", or a shape mismatch). Throws
 * IOException for other statuses.
 */
package com.fenlelia.leku

import com.google.android.gms.maps.model.LatLng
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

internal class DirectionsFetcher(
    private val points: List<LatLng>,
    private val profile: String,
    private val activity: LocationPickerActivity,
) {
    suspend fun runSuspend(): List<List<LatLng>>? {
        // Points are joined by semicolons, e.g. two points give
        // "2.170000,41.380000;2.180000,41.390000".
        val coords = points.joinToString(";", transform = LatLngFormatter)
        val url = URL(
            "${activity.directionsHost}/directions/v5/mapbox/$profile/$coords" +
                "?geometries=geojson&overview=full&continue_straight=false" +
                "&access_token=${activity.mapboxToken}"
        )
        val connection = url.openConnection() as HttpURLConnection
        connection.connectTimeout = 10_000
        connection.readTimeout = 15_000
        try {
            when (val code = connection.responseCode) {
                HttpURLConnection.HTTP_OK -> Unit
                422 -> return null
                else -> throw IOException("Mapbox returned HTTP $code")
            }
            // Reached only on HTTP 200, as the when above returns or throws otherwise.
            val body = connection.inputStream.bufferedReader().use { it.readText() }
            val json = JSONObject(body)
            if (json.optString("code") != "Ok") return null
            // Coordinates come as [longitude, latitude] pairs
            val coordinates = json.getJSONArray("routes")
                .getJSONObject(0)
                .getJSONObject("geometry")
                .getJSONArray("coordinates")
            val geometry = (0 until coordinates.length()).map {
                coordinates.getJSONArray(it)
                    .let { c -> LatLng(c.getDouble(1), c.getDouble(0)) }
            }
            val waypoints = json.getJSONArray("waypoints").let { array ->
                (0 until array.length()).map {
                    array.getJSONObject(it).getJSONArray("location")
                        .let { l -> LatLng(l.getDouble(1), l.getDouble(0)) }
                }
            }
            // Rejected unless there are at least two geometry points and exactly one waypoint per
            // requested point.
            if (geometry.size < 2 || waypoints.size != points.size) return null
            return activity.buildRoute(geometry, waypoints)
        } finally {
            // Runs on every exit, including the early null returns and thrown exceptions.
            connection.disconnect()
        }
    }
}
