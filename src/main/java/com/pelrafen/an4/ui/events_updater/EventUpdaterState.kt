/*
 * Immutable state holder whose fields carry loading status, available cameras and event types,
 * chosen receive method, selected types and camera ids, an interval index and boot flag.
 */
package com.pelrafen.an4.ui.events_updater

import com.pelrafen.an4.utils.periodic_updater.EventsReceiver
import com.pelrafen.model.Camera
import com.pelrafen.utils.ui.Loading

/**
 * Defaults describe an idle state with nothing loaded or selected, HTTP as receive method and
 * interval index zero.
 */
data class EventUpdaterState(
    val loading: Loading = Loading.Idle,
    val cameras: List<Camera> = emptyList(),
    val types: List<String> = emptyList(),
    val method: EventsReceiver.Method = EventsReceiver.Method.HTTP,
    val selectedTypes: Set<String> = emptySet(),
    val selectedCameraIds: Set<String> = emptySet(),
    val currentIntervalIndex: Int = 0,
    val startOnBoot: Boolean = false
)
