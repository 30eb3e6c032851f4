/*
 * Ignores its argument and always returns null, so it fits where an (Any?) -> Any? function is
 * expected.
 */
package com.pelrafen.an4.ui.plan

object PlanItemNullKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
