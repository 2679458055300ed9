package com.fenlelia.leku

/** Checks whether an item contains the query. */
internal class ItemFilter(private val query: String) {
    /**
     * The match is case-sensitive. An empty query matches every item.
     */
    fun matchesFilter(item: String): Boolean = item.contains(query)
}
