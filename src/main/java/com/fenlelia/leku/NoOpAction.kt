/*
 * Function object that does nothing when invoked, usable wherever a callback is required.
 */
package com.fenlelia.leku

internal object NoOpAction : (() -> Unit) {
    override fun invoke() {}
}
