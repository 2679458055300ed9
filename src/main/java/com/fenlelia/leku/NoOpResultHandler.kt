/*
 * Result callback that accepts a MaterialDialog value and does nothing with it.
 */
package com.fenlelia.leku

import com.afollestad.materialdialogs.MaterialDialog

internal object NoOpResultHandler : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) = ignoreResult(dialog)

    fun ignoreResult(dialog: MaterialDialog) {}
}
