/*
 * Wraps a per-dashboard key function as an index-based lookup through get.
 */
package com.pelrafen.an4.ui.dashboards.dashboards_list

import com.pelrafen.model.cloud.dashboards.Dashboard

internal fun List<Dashboard>.key(key: (item: Dashboard) -> Any): (index: Int) -> Any = { index ->
    key(get(index))
}
