package com.pelrafen.an4.ui.utils

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JoystickPointerFilter(
    private val source: Flow<Offset>,
    private val pointerIsDown: MutableState<Boolean>
) : Flow<Offset> {

    /**
     * Each collection wraps the downstream collector in a new JoyStick2DPointerFilter, and
     * all of them share one pointerIsDown state.
     */
    override suspend fun collect(collector: FlowCollector<Offset>) {
        source.collect(
            JoyStick2DPointerFilter(collector, pointerIsDown)
        )
    }
}
