/*
 * Forwards a newly chosen search type to the events model, then records a camera search-type
 * analytics action.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.an4.ui.cameraEvents.CameraEventsModel
import com.pelrafen.model.SearchType
import com.pelrafen.utils.Analytics

internal class SearchTypeChangeHandler(
    private val eventsModel: CameraEventsModel,
    private val analytics: Analytics,
) : (SearchType) -> Unit {
    override fun invoke(value: SearchType) {
        eventsModel.setSearchType(value)
        analytics.uiAction("Camera", "search type changed")
    }
}
