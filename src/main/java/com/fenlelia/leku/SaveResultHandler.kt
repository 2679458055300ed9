/*
 * Callback that shows a long toast saying the heart was added or removed, chosen by success, and
 * then hands a HeartCheckAction to the pending dialog's onDismiss.
 */
package com.fenlelia.leku

import com.afollestad.materialdialogs.MaterialDialog
import android.widget.Toast
import app.fakegps.R
import com.afollestad.materialdialogs.callbacks.onDismiss

internal class SaveResultHandler(
    private val activity: LocationPickerActivity,
    private val success: Boolean,
    private val pending: MaterialDialog,
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) = onSaveResult(dialog)

    fun onSaveResult(dialog: MaterialDialog) {
        Toast.makeText(
            activity.applicationContext,
            activity.getString(if (success) R.string.heartAdded else R.string.heartRemoved),
            Toast.LENGTH_LONG
        ).show()
        pending.onDismiss(HeartCheckAction(activity))
    }
}
