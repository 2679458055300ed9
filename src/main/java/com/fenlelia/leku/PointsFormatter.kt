/*
 * Function object that turns a list of points into display text through the activity's
 * describePoints.
 */
package com.fenlelia.leku

import com.google.android.gms.maps.model.LatLng

internal class PointsFormatter(private val activity: LocationPickerActivity) : (List<LatLng>) -> CharSequence {
    override fun invoke(points: List<LatLng>) = formatPoints(points)

    fun formatPoints(points: List<LatLng>): CharSequence = activity.describePoints(points)
}
