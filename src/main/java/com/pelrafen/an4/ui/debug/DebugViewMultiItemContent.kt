/*
 * Renders one debug grid cell: a native video view with an FPS readout, a faded index label and a
 * frame title caption. The listener writes playback info and the frame title into remembered
 * states that the overlays read. A launched effect drives playback from the shared play flag and
 * the grid's scrolling state.
 */
package com.pelrafen.an4.ui.debug

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import com.pelrafen.an4.ui.camera.views.FpsView
import com.pelrafen.an4.utils.players.PlayerBase
import com.pelrafen.an4.utils.video.VideoView
import com.pelrafen.utils.ui.theme.Margin

/**
 * Holds inputs shared by every cell: items maps a cell index to a server id, and play is one flag
 * for all cells.
 */
class DebugViewMultiItemContent(
    private val items: List<Int>,
    private val lazyGridState: LazyGridState,
    private val context: Context,
    private val play: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // Throws if index is outside items, so the grid must not show more cells than items holds.
        val serverId = items[index]
        // Per-cell state survives recomposition; the listener is built once over the info and
        // title states, so its writes recompose the overlays below.
        val frameTitle = remember { mutableStateOf("") }
        val info = remember { mutableStateOf<PlayerBase.Info?>(null) }
        val listener = remember { DebugViewMultiListener(info, frameTitle) }
        // Passed to the factory, the release handler and the play effect, so all three share one
        // holder of the view.
        val view = remember { mutableStateOf<VideoView?>(null) }

        Box(
            modifier = Modifier.background(Color.DarkGray, shape = MaterialTheme.shapes.small),
            contentAlignment = Alignment.TopStart
        ) {

            AndroidView(
                modifier = Modifier.fillMaxSize(),
                factory = ExoVideoViewFactory(context, listener, view),
                onRelease = ExoVideoReleaseHandler(index, view),
                update = ExoVideoUpdateHandler(index)
            )

            // Shows an empty string until the listener has delivered info.
            FpsView(text = info.value?.toString().orEmpty())

            Text(
                modifier = Modifier
                    .align(Alignment.Center)
                    .alpha(0.5f),
                text = index.toString(),
                style = MaterialTheme.typography.headlineMedium,
            )

            Text(
                color = Color.White,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .background(
                        Color.DarkGray.copy(alpha = 0.5f),
                        shape = MaterialTheme.shapes.small
                    )
                    .padding(Margin.S),
                text = frameTitle.value,
                style = MaterialTheme.typography.titleMedium,
            )
        }

        val coroutineScope = rememberCoroutineScope()
        // Keyed on play and scrolling, so the effect is cancelled and relaunched whenever either
        // changes; a scroll start followed by a scroll stop launches it twice.
        LaunchedEffect(key1 = play.value, key2 = lazyGridState.isScrollInProgress) {
            // The scope from rememberCoroutineScope lives until the cell leaves composition, so
            // work launched in it is not cancelled when this effect restarts.
            DebugViewMultiPlayEffect(
                lazyGridState,
                index,
                coroutineScope,
                play,
                serverId,
                view
            )()
        }
    }
}
