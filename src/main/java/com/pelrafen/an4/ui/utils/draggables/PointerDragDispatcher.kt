/*
 * Routes a drag callback to one of three handlers chosen by index. Index 0 goes to
 * FrameEdgeDrag.onDrag, 1 goes to LineDrag.onDrag, and any other value goes to
 * GridDragRecorder.updateDragBounds. Both stored states are passed on in the same order, and
 * target is cast to what the chosen handler takes.
 */
package com.pelrafen.an4.ui.utils.draggables

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.jvm.internal.Ref

/** Общий обработчик перетаскивания; ветка выбирается по [index]. */
internal class PointerDragDispatcher : (PointerInputChange, Offset) -> Unit {
    val index: Int
    val firstState: MutableState<*>
    val secondState: MutableState<*>
    /**
     * Holds a MutableState from the four-argument constructor, or a Ref.LongRef from the
     * three-argument one.
     */
    val target: Any

    /**
     * Maps state to firstState, state1 to secondState and state2 to target. Because target is then
     * a MutableState, only index 0 or 1 avoids a ClassCastException in invoke.
     */
    constructor(
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        index: Int
    ) {
        this.index = index
        this.firstState = state
        this.secondState = state1
        this.target = state2
    }

    override fun invoke(
        p1: PointerInputChange,
        p2: Offset
    ) {
        when (index) {
            0 -> FrameEdgeDrag.onDrag(firstState, secondState, target as MutableState<*>, p1, p2)
            1 -> LineDrag.onDrag(firstState, secondState, target as MutableState<*>, p1, p2)
            else -> GridDragRecorder.updateDragBounds(
                target as Ref.LongRef,
                firstState,
                secondState,
                p1,
                p2
            )
        }
    }

    /**
     * Fixes index at 2, so invoke always reaches GridDragRecorder.updateDragBounds with offsetRef.
     */
    constructor(
        offsetRef: Ref.LongRef,
        firstState: MutableState<*>,
        secondState: MutableState<*>
    ) {
        this.index = 2
        this.target = offsetRef
        this.firstState = firstState
        this.secondState = secondState
    }
}
