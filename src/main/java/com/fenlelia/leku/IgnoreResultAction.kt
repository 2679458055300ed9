package com.fenlelia.leku

import com.afollestad.materialdialogs.MaterialDialog

/** Dialog callback that does nothing. */
internal object IgnoreResultAction {
    /**
     * Accepts any dialog result and does nothing with it.
     */
    fun acceptResult(dialog: MaterialDialog) = Unit
}
