/*
 * Callback that sets the activity's heart button to checked, ignoring its argument.
 */
package com.fenlelia.leku

import com.afollestad.materialdialogs.MaterialDialog

internal class HeartCheckAction(private val activity: LocationPickerActivity) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) = checkHeart(dialog)

    fun checkHeart(dialog: MaterialDialog) {
        activity.heartButton.isChecked = true
    }
}
