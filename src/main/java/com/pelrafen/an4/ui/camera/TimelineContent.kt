/*
 * Animated-visibility content that renders the camera timeline with the model's timeline
 * interaction; events on it are shown only while the events panel is on and the album layout is
 * off.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.pelrafen.an4.ui.camera.views.TimelineView

internal class TimelineContent(
    private val timelineState: TimelineState?,
    private val model: CameraModel,
    private val albumLayout: Boolean,
    private val showEvents: MutableState<Boolean>,
) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Precondition: timelineState must be non-null whenever this content is composed, or the
        // !! throws.
        val state = timelineState!!
        val timelineInteraction = model.timelineInteraction

        TimelineView(
            timelineState = state,
            isVisibleEvents = showEvents.value && !albumLayout,
            interaction = timelineInteraction
        )
    }
}
