/*
 * Callback that sets the activity's heart button to checked, ignoring its argument.
 */
package com.fenlelia.leku

import a2.c_2

internal class HeartCheckAction(private val activity: LocationPickerActivity) : (c_2) -> Unit {
    override fun invoke(p1: c_2) = checkHeart(p1)

    fun checkHeart(p1: c_2) {
        activity.heartButton.isChecked = true
    }
}
