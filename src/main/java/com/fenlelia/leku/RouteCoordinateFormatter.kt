package com.fenlelia.leku

import com.google.android.gms.maps.model.LatLng
import java.util.Locale

/** Formats waypoint coordinates for Mapbox's longitude,latitude request shape. */
internal object RouteCoordinateFormatter {
    /**
     * Locale.US keeps "." as the decimal separator. Values are fixed at six decimals.
     */
    fun formatLatLng(point: LatLng): CharSequence = "%.6f,%.6f".format(Locale.US, point.longitude, point.latitude)
}
