/*
 * Function object that turns a list of points into display text through the activity's
 * describePoints.
 */
package com.fenlelia.leku

import com.google.android.gms.maps.model.LatLng

internal class PointsFormatter(private val activity: LocationPickerActivity) : (List<LatLng>) -> CharSequence {
    override fun invoke(it: List<LatLng>) = formatPoints(it)

    fun formatPoints(it: List<LatLng>): CharSequence = activity.describePoints(it)
}
