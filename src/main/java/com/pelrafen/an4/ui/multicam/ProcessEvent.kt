/*
 * Routes incoming stream events into the multicam model, and processEvent suspends while
 * forwarding them. Device state events replace the matching camera item with a copy holding the
 * new online state. Camera list updates are emitted through the model's publish subject. Detector
 * events rewrite every camera item through a mapper. A detector event's location goes onto the
 * camera whose id matches, and only if that location is valid; other items come back unchanged.
 */
package com.pelrafen.an4.ui.multicam

import com.pelrafen.model.Location
import com.pelrafen.model.axxonnext.OnlineState
import com.pelrafen.model.axxonnext.events.AxxonNextDetectorEvent
import com.pelrafen.model.axxonnext.state_events.CameraListUpdate
import com.pelrafen.model.axxonnext.state_events.DeviceStateEvent
import com.pelrafen.model.events.BaseEvent
import timber.log.Timber

fun mapDetectorLocation(event: BaseEvent, item: CameraItem): CameraItem =
    applyDetectorLocation(event, item)

private fun applyDetectorLocation(event: BaseEvent, item: CameraItem): CameraItem {
    var it = item
    // Callers must pass an AxxonNextDetectorEvent; any other event type fails this cast with a
    // ClassCastException.
    if (it.cameraId == (event as AxxonNextDetectorEvent).cameraId()) {
        val location = Location(event.latitude, event.longitude)
        if (location.valid()) {
            Timber.d("apply camera state: location=$location")
            it = it.copy(
                location = location
            )
        }
    }
    return it
}

suspend fun processEvent(
    event: BaseEvent,
    model: MulticamModel
) {
    if (event is DeviceStateEvent) {
        Timber.d("fei received ${event::class.simpleName}: ${event.cameraId()} ${event.state()}")
        // Undefined states are skipped, so a camera keeps its last known state, and camera ids not
        // in the list are dropped below.
        if (event.state() != OnlineState.Undefined) {
            val index = model.cameraItems.indexOfFirst {
                it.cameraId == event.cameraId()
            }
            if (index != -1) {
                val cameraItem = model.cameraItems[index]
                if (cameraItem.onlineState != event.state()) {
                    // Removing and then inserting at the same index swaps in the updated copy
                    // without moving the camera's position in the list.
                    model.cameraItems.removeAt(index)
                    model.cameraItems.add(
                        index,
                        cameraItem.copy(
                            onlineState = event.state()
                        )
                    )
                    Timber.d("fei apply camera state: state=${event.state()} ${cameraItem.cameraId}")
                }
            }
        }
    } else if (event is CameraListUpdate) {
        Timber.v("feix received ${event::class.simpleName}: state=${event.state()}")
        model.listUpdatePublishSubject.emit(event)
    } else if (event is AxxonNextDetectorEvent) {
        model.cameraItems.replaceAll(EventStreamMapper(event))
    }
}
