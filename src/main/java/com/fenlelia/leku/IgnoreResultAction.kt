package com.fenlelia.leku

import dialog.InputDialog

/** Dialog callback that does nothing. */
internal object IgnoreResultAction {
    /**
     * Accepts any dialog result and does nothing with it.
     */
    fun acceptResult(dialog: InputDialog) = Unit
}
