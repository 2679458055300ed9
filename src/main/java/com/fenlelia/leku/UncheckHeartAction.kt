/*
 * Dialog callback that clears the activity's heart button check; the dialog argument goes unused.
 */
package com.fenlelia.leku

import com.afollestad.materialdialogs.MaterialDialog

/** Unchecks the heart button. */
internal class UncheckHeartAction(private val activity: LocationPickerActivity) {
    fun setHeartUnchecked(dialog: MaterialDialog) {
        activity.heartButton.isChecked = false
    }
}
