package com.fenlelia.leku

import com.google.android.gms.maps.model.LatLng

/** Formats a LatLng as a "latitude,longitude" string. */
internal object CoordinateFormatter {
    /**
     * Uses Double's default text form, not a fixed precision, for example "52.52,13.405".
     */
    fun formatCoordinates(point: LatLng): CharSequence = "${point.latitude},${point.longitude}"
}
