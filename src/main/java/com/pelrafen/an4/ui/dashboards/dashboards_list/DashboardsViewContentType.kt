/*
 * Turns a per-dashboard content-type function into an index-based one by calling get.
 */
package com.pelrafen.an4.ui.dashboards.dashboards_list

import com.pelrafen.model.cloud.dashboards.Dashboard

internal fun List<Dashboard>.contentType(contentType: (item: Dashboard) -> Any?): (index: Int) -> Any? =
    { index ->
        contentType(get(index))
    }
