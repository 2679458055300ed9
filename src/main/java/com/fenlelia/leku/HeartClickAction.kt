package com.fenlelia.leku

/** Performs a click on the heart button. */
internal class HeartClickAction(private val activity: LocationPickerActivity) : () -> Unit {
    /**
     * performClick runs the button's click listener, just like a user tap.
     */
    override fun invoke() {
        activity.heartButton.performClick()
    }
}
