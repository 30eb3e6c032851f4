package com.pelrafen.api.intellect

import com.pelrafen.model.intellect.IntellectDateTime
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

internal class AudioInArcCollector(
  private val client: IntellectClient,
  private val micId: String,
  private val beginTime: Long,
  private val endTime: Long,
) : suspend (FlowCollector<ResponseBody>) -> Unit {
  /**
   * Emits exactly one body; every collection sends a fresh request, and both times pass to
   * IntellectDateTime unchanged.
   */
  override suspend fun invoke(collector: FlowCollector<ResponseBody>) {
    // Requests the archived audio of the microphone for the given interval and emits the raw body
    collector.emit(
      client.intellectAudioApi.arcIn(micId, IntellectDateTime(beginTime), IntellectDateTime(endTime))
    )
  }
}
