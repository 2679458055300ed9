/*
 * Formats a point as "latitude,longitude" with default Double text, unlike the six-decimal,
 * longitude-first LatLngFormatter.
 */
package com.fenlelia.leku

import com.google.android.gms.maps.model.LatLng

internal object LatLngToStringMapper : (LatLng) -> CharSequence {
    override fun invoke(point: LatLng) = latLngToString(point)

    fun latLngToString(point: LatLng): CharSequence = "${point.latitude},${point.longitude}"
}
