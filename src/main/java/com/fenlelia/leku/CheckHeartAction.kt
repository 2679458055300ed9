package com.fenlelia.leku

import dialog.InputDialog

internal class CheckHeartAction(private val activity: LocationPickerActivity) {
    /**
     * The dialog argument is ignored. It only matches the dialog callback shape.
     */
    fun setHeartChecked(dialog: InputDialog) {
        activity.heartButton().isChecked = true
    }
}
