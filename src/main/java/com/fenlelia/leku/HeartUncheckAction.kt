/*
 * Callback that unchecks the activity's heart button, ignoring the value it receives.
 */
package com.fenlelia.leku

import a2.c_2

internal class HeartUncheckAction(private val activity: LocationPickerActivity) : (c_2) -> Unit {
    override fun invoke(p1: c_2) = uncheckHeart(p1)

    fun uncheckHeart(p1: c_2) {
        activity.heartButton.isChecked = false
    }
}
