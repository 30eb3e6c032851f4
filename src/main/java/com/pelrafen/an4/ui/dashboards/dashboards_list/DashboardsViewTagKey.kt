/*
 * Maps a list index to a key by applying the key function to items[p1].
 */
package com.pelrafen.an4.ui.dashboards.dashboards_list

import org.jetbrains.annotations.NotNull

class DashboardsViewTagKey(private val key: (Any?) -> Any, private val items: List<Any>) : (Int) -> Any {
    @NotNull
    override fun invoke(p1: Int): Any {
        return key.invoke(items[p1])
    }
}
