/*
 * Callback that simulates a tap on the activity's heart button.
 */
package com.fenlelia.leku

internal class HeartButtonClick(private val activity: LocationPickerActivity) : (() -> Unit) {
    override fun invoke() {
        activity.heartButton.performClick()
    }
}
