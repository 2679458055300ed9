/*
 * Result callback that accepts a c_2 value and does nothing with it.
 */
package com.fenlelia.leku

import a2.c_2

internal object NoOpResultHandler : (c_2) -> Unit {
    override fun invoke(p1: c_2) = ignoreResult(p1)

    fun ignoreResult(p1: c_2) {}
}
