/*
 * Callback that shows a long toast saying the heart was added or removed, chosen by success, and
 * then hands a HeartCheckAction to the pending value's b method.
 */
package com.fenlelia.leku

import a2.c_2
import android.widget.Toast
import app.fakegps.R
import c2.b

internal class SaveResultHandler(
    private val activity: LocationPickerActivity,
    private val success: Boolean,
    private val pending: c_2,
) : (c_2) -> Unit {
    override fun invoke(p1: c_2) = onSaveResult(p1)

    fun onSaveResult(p1: c_2) {
        Toast.makeText(
            activity.applicationContext,
            activity.getString(if (success) R.string.heartAdded else R.string.heartRemoved),
            Toast.LENGTH_LONG
        ).show()
        pending.b(HeartCheckAction(activity))
    }
}
