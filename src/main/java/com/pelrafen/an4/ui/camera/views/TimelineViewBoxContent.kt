/*
 * Picks a layout for the timeline bar from the width of the enclosing box and renders the bar
 * inside a ConstraintLayout built from that layout. The class keeps its inputs as constructor
 * fields and is called like a function with a BoxWithConstraintsScope. It passes every field to
 * TimelineBarContent unchanged. The two zoom flags are passed as the same MutableState objects, so
 * the bar and the caller read and write a single shared state.
 */
package com.pelrafen.an4.ui.camera.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet

import com.pelrafen.an4.ui.camera.TimelineInteraction
import com.pelrafen.an4.ui.camera.TimelineState

/**
 * Holds the timeline inputs between compositions; a caller builds it and then invokes it from
 * inside a BoxWithConstraints content block.
 */
internal class TimelineViewBoxContent(
    private val state: TimelineState,
    private val compact: Boolean,
    private val hasArchive: Boolean,
    private val isExport: Boolean,
    private val interaction: TimelineInteraction,
    private val canZoomIn: MutableState<Boolean>,
    private val canZoomOut: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // Entering the scope exposes minWidth, which is the constraint that decides the layout.
        with(scope) {
            // Layout depends on the available width: narrow below 600dp, wide otherwise
            val set: ConstraintSet = if (minWidth < 600.dp) {
                constraintSetNarrow(state, compact)
            } else {
                constraintSetWide(state, compact)
            }
            // No-op click handler without indication, so taps on the timeline area are consumed
            val modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {}
                )

            ConstraintLayout(
                constraintSet = set,
                modifier = modifier
            ) {
                // A fresh TimelineBarContent is built on each composition and invoked immediately
                // by the trailing call, inside the ConstraintLayout content scope.
                TimelineBarContent(
                    state = state,
                    compact = compact,
                    hasArchive = hasArchive,
                    isExport = isExport,
                    interaction = interaction,
                    canZoomIn = canZoomIn,
                    canZoomOut = canZoomOut
                )()
            }
        }
    }

}
