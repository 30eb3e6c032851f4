package com.pelrafen.an4.ui.utils

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes values on to [collector] only while the pointer is down.
 */
class JoyStick2DPointerFilter<T>(
    private val collector: FlowCollector<T>,
    private val pointerIsDown: MutableState<Boolean>
) : FlowCollector<T> {

    /**
     * Values that arrive while the pointer is up are dropped, not buffered.
     */
    override suspend fun emit(value: T) {
        if (pointerIsDown.value) collector.emit(value)
    }
}
