package com.fenlelia.leku

import android.location.Location
import com.afollestad.materialdialogs.MaterialDialog

/** Saves the entered name for the place or for the coordinates, then returns the result. */
internal class SaveLocationAction(
    private val usePlaceId: Boolean,
    private val activity: LocationPickerActivity,
    private val placeId: String?,
    private val location: Location
) {
    /**
     * With usePlaceId, placeId must be non-null. Otherwise coordinates are saved as "lat,lon".
     */
    fun saveTypedAddress(dialog: MaterialDialog, text: CharSequence) {
        if (usePlaceId) {
            activity.renameLocation(text.toString(), placeId!!)
        } else {
            activity.saveLocation(text.toString(), "${location.latitude},${location.longitude}")
        }
        // Runs after either save branch.
        activity.closeLocationDialog()
    }
}
