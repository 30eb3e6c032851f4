package com.pelrafen.an4.ui.event

import com.pelrafen.api.common.Client
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Boolean>.beginAlertReviewAlert(
    server: Client,
    item: EventItemModel,
) {
    // Throws NullPointerException if the client returns no alerts API; otherwise emits whether
    // the server began the review.
    emit(server.alerts()!!.beginAlert(item.event.cameraId(), item.event.id()) == true)
}
