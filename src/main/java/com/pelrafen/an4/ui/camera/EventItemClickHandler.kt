/*
 * Passes a clicked event's unix time and duration to the model; a null item passes both as null.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.an4.ui.event.EventItemState

internal class EventItemClickHandler(private val model: CameraModel) : (EventItemState?) -> Unit {
    override fun invoke(itemState: EventItemState?) {
        model.onEventClick(itemState?.unixTime, itemState?.durationSec)
    }
}
