/*
 * Sends typed audio output to one speaker through the audio API and emits the resulting response
 * body once into a flow collector.
 */
package com.pelrafen.api.intellect

import com.pelrafen.model.AudioTypedOutput
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

class AudioOutCollector(
    private val client: IntellectClient,
    private val speakerId: String,
    private val audioTypedOutput: AudioTypedOutput,
) {
    suspend fun collect(collector: FlowCollector<ResponseBody>) {
        return collector.emit(value = client.intellectAudioApi.out(speakerId, audioTypedOutput))
    }
}
