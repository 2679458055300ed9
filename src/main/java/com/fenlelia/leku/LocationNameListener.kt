/*
 * Handles a name confirmed in a dialog. With an id, it renames that saved location. Otherwise it
 * saves the held location under the name, as a "latitude,longitude" string. Either way it then
 * closes the dialog.
 */
package com.fenlelia.leku

import com.afollestad.materialdialogs.MaterialDialog
import android.location.Location

internal class LocationNameListener(
    private val hasId: Boolean,
    private val activity: LocationPickerActivity,
    private val id: String?,
    private val location: Location,
) : (MaterialDialog, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, text: CharSequence) = onTextConfirmed(dialog, text)

    fun onTextConfirmed(dialog: MaterialDialog, text: CharSequence) {
        if (hasId) {
            // The id is force-unwrapped, so hasId true with a null id throws here.
            activity.renameLocation(text.toString(), id!!)
        } else {
            activity.saveLocation(
                text.toString(),
                "${location.latitude},${location.longitude}"
            )
        }
        activity.closeLocationDialog()
    }
}
