/*
 * Logs a video load failure with Timber and emits nothing to the collector it is given.
 */
package com.pelrafen.an4.ui.event

import com.pelrafen.api.common.Client
import com.pelrafen.model.Camera
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class VideoshotErrorLogger {

    suspend operator fun invoke(collector: FlowCollector<Pair<Client, Camera>>, e: Throwable) {
        Timber.e(e, "error load video")
    }
}
