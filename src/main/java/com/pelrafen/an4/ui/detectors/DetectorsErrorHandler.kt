/*
 * Logs a detector flow failure and emits nothing, so the collector gets no fallback list.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.model.axxonnext.CameraList
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal suspend fun FlowCollector<List<CameraList.Detector>>.onDetectorsError(e: Throwable) {
    Timber.e(e)
}
