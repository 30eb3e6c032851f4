/*
 * Passes on only frames whose content type is "audio", in any letter case; frames with a null
 * content type are dropped.
 */
package com.pelrafen.api.intellect

import com.pelrafen.api.util.MultipartFrame
import kotlinx.coroutines.flow.FlowCollector

class IntellectClientAudioInLiveFilterCollector<T>(private val thisUnsafeFlow: FlowCollector<T>) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    if ((value as MultipartFrame).contentType?.type.equals("audio", ignoreCase = true)) {
      thisUnsafeFlow.emit(value)
    }
  }
}
