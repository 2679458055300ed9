/*
 * Predicate that accepts strings starting with the prefix; an empty prefix matches every string.
 */
package com.fenlelia.leku

internal class PrefixFilter(private val prefix: String) : (String) -> Boolean {
    override fun invoke(item: String) = matchesPrefix(item)

    fun matchesPrefix(item: String): Boolean = item.startsWith(prefix)
}
