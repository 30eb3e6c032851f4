/*
 * Each frame's data is read into a byte array with readByteArray, wrapped in an AudioFrame and
 * emitted downstream in arrival order.
 */
package com.pelrafen.api.intellect

import com.pelrafen.api.util.MultipartFrame
import com.pelrafen.model.AudioFrame
import kotlinx.coroutines.flow.FlowCollector

class IntellectClientAudioInArcMapCollector<T>(private val thisUnsafeFlow: FlowCollector<AudioFrame>) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    val audioFrame = AudioFrame((value as MultipartFrame).data.readByteArray())
    thisUnsafeFlow.emit(audioFrame)
  }
}
