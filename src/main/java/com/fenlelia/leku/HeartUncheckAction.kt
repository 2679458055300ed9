/*
 * Callback that unchecks the activity's heart button, ignoring the value it receives.
 */
package com.fenlelia.leku

import com.afollestad.materialdialogs.MaterialDialog

internal class HeartUncheckAction(private val activity: LocationPickerActivity) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) = uncheckHeart(dialog)

    fun uncheckHeart(dialog: MaterialDialog) {
        activity.heartButton.isChecked = false
    }
}
