/*
 * Emits a single response body: the live audio-in stream fetched for one microphone id from the
 * audio API.
 */
package com.pelrafen.api.intellect

import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

class AudioInLiveCollector(
    private val client: IntellectClient,
    private val micId: String,
) {
    suspend fun collect(collector: FlowCollector<ResponseBody>) {
        return collector.emit(value = client.intellectAudioApi.liveIn(micId))
    }
}
