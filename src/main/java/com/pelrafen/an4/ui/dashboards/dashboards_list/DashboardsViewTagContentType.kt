/*
 * Turns a per-item content-type function into an index-based one via items[p1]; bad indexes throw.
 */
package com.pelrafen.an4.ui.dashboards.dashboards_list

import org.jetbrains.annotations.Nullable

class DashboardsViewTagContentType(private val contentType: (Any?) -> Any?, private val items: List<Any>) : (Int) -> Any? {
    @Nullable
    override fun invoke(p1: Int): Any? {
        return contentType.invoke(items[p1])
    }
}
