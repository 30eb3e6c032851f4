/*
 * Parameterless composable slot that renders ProgressView from the timeline state's
 * playerProgress.
 */
package com.pelrafen.an4.ui.camera.views

import androidx.compose.runtime.Composable

import com.pelrafen.an4.ui.camera.TimelineState

internal class ProgressViewContent(
    private val state : TimelineState,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        ProgressView(state = state.playerProgress)
    }


}
