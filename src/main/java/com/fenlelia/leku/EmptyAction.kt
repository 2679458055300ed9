package com.fenlelia.leku

/** Action that does nothing. */
internal object EmptyAction : () -> Unit {
    /**
     * Stands in wherever a () -> Unit callback is required but nothing should happen.
     */
    override fun invoke() = Unit
}
