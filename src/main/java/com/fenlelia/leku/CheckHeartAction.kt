/*
 * Dialog callback that checks the activity's heart button; the dialog argument goes unused.
 */
package com.fenlelia.leku

import com.afollestad.materialdialogs.MaterialDialog

internal class CheckHeartAction(private val activity: LocationPickerActivity) {
    fun setHeartChecked(dialog: MaterialDialog) {
        activity.heartButton.isChecked = true
    }
}
