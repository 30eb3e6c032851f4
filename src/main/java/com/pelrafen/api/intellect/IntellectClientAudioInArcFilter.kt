/*
 * Wraps an upstream MultipartFrame flow, and on each collect sends every upstream frame through
 * IntellectClientAudioInArcFilterCollector before any frame reaches the caller's collector.
 */
package com.pelrafen.api.intellect

import com.pelrafen.api.util.MultipartFrame
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IntellectClientAudioInArcFilter(private val thisUnsafeTransformInlined: Flow<MultipartFrame>) : Flow<MultipartFrame> {
  override suspend fun collect(collector: FlowCollector<MultipartFrame>) {
    thisUnsafeTransformInlined.collect(IntellectClientAudioInArcFilterCollector(collector))
  }
}
