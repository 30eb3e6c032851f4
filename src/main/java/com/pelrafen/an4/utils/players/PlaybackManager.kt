/*
 * Admits or refuses video streams, keyed by stream id, against a cap on their count and on their
 * summed bitrate. Callers ask canPlay, then report started, stopped or clear so the map of active
 * bitrates stays current; canPlay itself reserves nothing. Each refusal is pushed to
 * limitReachedFlow as true.
 */
package com.pelrafen.an4.utils.players

import com.pelrafen.model.axxonnext.Statistic
import com.pelrafen.utils.StringUtils

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import timber.log.Timber

import kotlin.math.roundToInt

class PlaybackManager(var countLimit: Int, var bitrateLimit: Int) {

    private val streams = mutableMapOf<String, Long>()
    private val limitUpdatingFlow = MutableSharedFlow<Boolean>(0, 1)
    var limitReachedFlow: SharedFlow<Boolean> = limitUpdatingFlow.asSharedFlow()

    private fun log() {
        val allBitrate = streams.values.sum()
        val bitratePercent = (allBitrate.toFloat() / bitrateLimit.toFloat() * 100).roundToInt()
        Timber.i("count ${streams.size}/$countLimit, volume $bitratePercent% of ${StringUtils.readableFileSize(bitrateLimit.toLong())}it/s")
    }

    fun canPlay(streamId: String, statistic: Statistic?): Boolean {
        /* Флаг пропускает любой стрим, если нет активных стримов. Это позволяет включить первый стрим (например: битрейт 50 мбит/с) */
        val isSpaceAvailable =
            (streams.size < countLimit && streams.values.sum() + (statistic?.bitrate ?: 1L) < bitrateLimit) || streams.isEmpty()
        val isStreamExist = streams.containsKey(streamId)
        val isAvailable = !isStreamExist && isSpaceAvailable
        limitUpdatingFlow.tryEmit(!isAvailable)
        return isAvailable
    }

    fun clear() {
        streams.clear()
        log()
    }

    fun started(streamId: String, statistic: Statistic?) {
        // A repeated start for the same id overwrites its entry, so it is counted once with the
        // latest bitrate.
        streams[streamId] = statistic?.bitrate ?: 1L
        log()
    }

    fun stopped(streamId: String) {
        streams.remove(streamId)
        log()
    }

}
