/*
 * Lays out a two-column debug grid of ten camera tiles that all point at the same server and
 * camera from DebugState. invoke builds the scrollable grid and hands its contents to populate. In
 * populate, the live flag picks between live and paused playback.
 */
package com.pelrafen.an4.ui.debug

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.pelrafen.an4.ui.camera.views.CameraTileView
import com.pelrafen.an4.utils.players.Player
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.verticalScrollbar

class DebugViewSingleGrid(private val state: DebugState) {

    @Composable
    fun invoke(scope: AnimatedVisibilityScope) {
        val gridState = rememberLazyGridState()
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = Margin.T)
                .verticalScrollbar(gridState, 2),
            state = gridState,
            reverseLayout = false,
            horizontalArrangement = Arrangement.spacedBy(Margin.MS),
            verticalArrangement = Arrangement.spacedBy(Margin.MS),
        ) {
            populate(state)
        }
    }

    companion object {
        /**
         * Declared as a LazyGridScope extension so any lazy grid builder can add these tiles.
         */
        fun LazyGridScope.populate(state: DebugState) {
            // Always ten identical tiles; the count does not depend on state.
            items(10) {
                // playerState is Live when liveVideo is true and Pause otherwise; onClick is a
                // remembered no-op, so its identity stays stable across recompositions.
                CameraTileView(
                    sessionId = state.serverId,
                    cameraId = state.cameraId,
                    playerState = if (state.liveVideo) Player.State.Live else Player.State.Pause,
                    onClick = remember { {} }
                )
            }
        }
    }
}
