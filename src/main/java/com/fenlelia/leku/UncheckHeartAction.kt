package com.fenlelia.leku

import dialog.InputDialog

/** Unchecks the heart button. */
internal class UncheckHeartAction(private val activity: LocationPickerActivity) {
    /**
     * The dialog argument is ignored. It only matches the dialog callback shape.
     */
    fun setHeartUnchecked(dialog: InputDialog) {
        activity.heartButton().isChecked = false
    }
}
