/*
 * Formats a point with six decimals in the US locale, so the decimal separator is always a dot,
 * e.g. 41.38, 2.17 becomes "2.170000,41.380000".
 */
package com.fenlelia.leku

import com.google.android.gms.maps.model.LatLng
import java.util.Locale

internal object LatLngFormatter : (LatLng) -> CharSequence {
    override fun invoke(point: LatLng) = formatLatLng(point)

    // Longitude first, as expected by the directions request
    fun formatLatLng(point: LatLng): CharSequence = String.format(Locale.US, "%.6f,%.6f", point.longitude, point.latitude)
}
