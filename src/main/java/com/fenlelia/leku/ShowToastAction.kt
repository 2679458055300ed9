/*
 * Dialog callback that shows a toast saying whether the save succeeded, based on the saved flag
 * fixed at construction. It then registers a dismiss listener on the stored dialog, so the heart
 * is checked when that dialog closes whatever the result. The callback's own dialog argument is
 * ignored.
 */
package com.fenlelia.leku

import android.widget.Toast
import app.location.StringResources
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss

/** Shows the save result and checks the heart once the dialog is dismissed. */
internal class ShowToastAction(
    private val activity: LocationPickerActivity,
    private val saved: Boolean,
    private val dialog: MaterialDialog,
) {
    fun showSaveResult(@Suppress("unused") callbackDialog: MaterialDialog) {
        val textRes = if (saved) StringResources.locationSaved else StringResources.locationSaveFailed
        Toast.makeText(activity.applicationContext, activity.getString(textRes), Toast.LENGTH_LONG).show()
        dialog.onDismiss(CheckHeartAction(activity)::setHeartChecked)
    }
}
