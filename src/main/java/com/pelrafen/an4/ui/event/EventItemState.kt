/*
 * Holds the display state of one event item: its text fields, snapshot bitmap, alert review flags,
 * available actions, snapshot and video loading progress, access rights, watermark text and
 * privacy masks.
 */
package com.pelrafen.an4.ui.event

import android.graphics.Bitmap

import com.pelrafen.model.axxonnext.events.AlertState
import com.pelrafen.model.axxonnext.events.Severity
import com.pelrafen.model.privacy_nask.Mask
import com.pelrafen.utils.ui.Loading

/**
 * Every field has a default, so EventItemState() builds an empty item. loadingSnapshot is a var,
 * so changing it in place also changes equals and hashCode.
 */
data class EventItemState(
    val type: String = "",
    val source: String = "",
    val time: String = "",
    val dateNtime: String = "",
    val detectorName: String = "",
    val durationSec: Long = -1,
    val description: String = "",
    val unixTime: Long = 0L,
    val image: Bitmap? = null,
    val alertState: AlertState = AlertState(),
    val isLoadingReview: Boolean = false,
    val alertOnReview: Boolean = false,
    val actions: List<Action> = emptyList(),
    var loadingSnapshot: Loading = Loading.Idle,
    val videoDownloading: Loading = Loading.Idle,
    val accessLive: Boolean = true,
    val accessArchive: Boolean = true,
    val watermarkText: String = "",
    val commentRequiredReactions: List<Severity> = emptyList(),
    val privacyMasks: List<Mask> = emptyList()
)
