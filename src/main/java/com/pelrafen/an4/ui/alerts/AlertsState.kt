/*
 * Bundles an observable Compose list of Alert items with an optional BaseEvent for detail; the
 * defaults give an empty list and no detail.
 */
package com.pelrafen.an4.ui.alerts

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.pelrafen.model.axxonnext.events.Alert
import com.pelrafen.model.events.BaseEvent
import java.io.Serializable

data class AlertsState(
    val items: SnapshotStateList<Alert> = mutableStateListOf(),
    val detailEvent: BaseEvent? = null

): Serializable
