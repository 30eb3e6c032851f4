/*
 * Picks a draggable overlay from the events state's search type and wires that overlay's callbacks
 * to shared Compose state. Each callback is one of the listener classes, and each one writes the
 * dragged geometry into the matching MutableState from the constructor. Whoever owns those states
 * then sees the latest zone, line, directions or transition pair.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import com.pelrafen.an4.ui.cameraEvents.CameraEventsState
import com.pelrafen.an4.ui.utils.draggables.DraggableFrame
import com.pelrafen.an4.ui.utils.draggables.DraggableLine
import com.pelrafen.an4.ui.utils.draggables.DraggableTwoFrames
import com.pelrafen.model.SearchType

/**
 * Renders the draggable VMDA overlay matching the current [SearchType] of [stateEvents].
 */
internal class SearchTypeContent(
    private val stateEvents: CameraEventsState,
    private val vmdaZone: MutableState<Rect>,
    private val vmdaLine: MutableState<Pair<Offset, Offset>>,
    private val vmdaLineDirections: MutableState<Pair<Boolean, Boolean>>,
    private val vmdaTransition: MutableState<Pair<Rect, Rect>>,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        when (stateEvents.searchType) {
            // These three search types share one rectangular zone, so they all write to the same
            // vmdaZone state.
            SearchType.moving,
            SearchType.staying,
            SearchType.many,
                -> {
                // remember keeps one listener instance while this branch stays composed instead of
                // creating a new object on every recomposition.
                DraggableFrame(onDragChanged = remember { VmdaZoneListener(vmdaZone) })
            }
            SearchType.line -> {
                DraggableLine(
                    onDrag = remember { VmdaLineListener(vmdaLine) },
                    onDirectionsChange = remember { VmdaLineDirectionsListener(vmdaLineDirections) },
                )
            }
            // The transition overlay reports two rectangles, which are stored together as a single
            // pair.
            SearchType.transition -> {
                DraggableTwoFrames(onDrag = remember { VmdaTransitionListener(vmdaTransition) })
            }
            else -> Unit
        }
    }
}
