/*
 * Callback that unchecks the activity's heart button, ignoring the value it receives.
 */
package com.fenlelia.leku

import com.afollestad.materialdialogs.MaterialDialog

internal class HeartUncheckAction(private val activity: LocationPickerActivity) : (MaterialDialog) -> Unit {
    override fun invoke(p1: MaterialDialog) = uncheckHeart(p1)

    fun uncheckHeart(p1: MaterialDialog) {
        activity.heartButton.isChecked = false
    }
}
