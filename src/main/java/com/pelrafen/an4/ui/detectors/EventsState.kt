/*
 * Holds an events view's state in one data class: loading status, appearance, camera, type and
 * detector options with current selections, filter interval, sort direction and paging flags. Most
 * fields are val and change via copy(); loading and both availability flags are var.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.an4.utils.FilterInterval
import com.pelrafen.model.Camera
import com.pelrafen.utils.ui.Loading

data class EventsState(
    var loading: Loading = Loading.Idle,

    val appearance: Appearance = Appearance.LIST,

    val hasChanges: Boolean = false,

    val cameras: List<Camera> = emptyList(),
    val types: List<Pair<Int, String>> = emptyList(),
    val detectors: List<Pair<String, String>> = emptyList(),

    val currentInterval: FilterInterval = FilterInterval.default,
    val currentIntervalName: Int = FilterInterval.nameOf(FilterInterval.default),

    val currentCameraName: String = "",
    val currentEventTypeName: String = "",
    val currentDetectorName: String = "",

    val sortDirection: SortDirection = SortDirection.DSC,

    var isSortingAvailable: Boolean = false,
    var isFilterAvailable: Boolean = true,

    val cropImages: Boolean = false,

    val canPaginate: Boolean = true,
    val aheadEvents: Int = 0,
    val liveAppending: Boolean = false,
    val refreshing: Boolean = false,
    val isPlaybackShowed: Boolean = true,
    val page: Int = 0,
)
