/*
 * Adapts an upstream live MultipartFrame flow into a flow of AudioFrame, and on each collect
 * routes every frame through IntellectClientAudioInLiveMapCollector, one AudioFrame per frame.
 */
package com.pelrafen.api.intellect

import com.pelrafen.api.util.MultipartFrame
import com.pelrafen.model.AudioFrame
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IntellectClientAudioInLiveMap(private val thisUnsafeTransformInlined: Flow<MultipartFrame>) : Flow<AudioFrame> {
  override suspend fun collect(collector: FlowCollector<AudioFrame>) {
    thisUnsafeTransformInlined.collect(IntellectClientAudioInLiveMapCollector(collector))
  }
}
