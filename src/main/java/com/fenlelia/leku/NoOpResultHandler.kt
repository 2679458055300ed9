/*
 * Result callback that accepts a MaterialDialog value and does nothing with it.
 */
package com.fenlelia.leku

import com.afollestad.materialdialogs.MaterialDialog

internal object NoOpResultHandler : (MaterialDialog) -> Unit {
    override fun invoke(p1: MaterialDialog) = ignoreResult(p1)

    fun ignoreResult(p1: MaterialDialog) {}
}
