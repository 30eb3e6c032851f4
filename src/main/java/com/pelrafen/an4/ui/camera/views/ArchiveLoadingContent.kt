/*
 * Wraps the timeline state as an AnimatedVisibility content lambda that shows ArchiveLoadingView;
 * the visibility scope is ignored.
 */
package com.pelrafen.an4.ui.camera.views

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

import com.pelrafen.an4.ui.camera.TimelineState

internal class ArchiveLoadingContent(
    private val state : TimelineState,
) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(state: AnimatedVisibilityScope) {
        ArchiveLoadingView(
            state = this@ArchiveLoadingContent.state.archiveLoading,
        )
    }
}
