/*
 * Starts or stops one grid cell's video from the play flag and the scroll state, delaying each
 * start by the cell's offset from the first visible item.
 */
package com.pelrafen.an4.ui.debug

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import com.pelrafen.an4.utils.video.VideoView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class DebugViewMultiPlayEffect
    (
    private val lazyGridState: LazyGridState,
    private val index: Int,
    private val scope: CoroutineScope,
    private val play: MutableState<Boolean>,
    private val item: Int,
    private val videoView: MutableState<VideoView?>,
) {
    operator fun invoke() {
        if (play.value && !lazyGridState.isScrollInProgress) {
            // Stagger start of each visible cell by 500 ms per position
            val delay = (index - lazyGridState.firstVisibleItemIndex) * 500
            Timber.d(message = "play $index, delay=$delay ms")
            // Index 5 with first visible item 3 waits 1000 ms.
            scope.launch {
                delay(delay.toDuration(DurationUnit.MILLISECONDS))
                // Rechecked after the wait, so scrolling or clearing the flag in the meantime
                // keeps the cell from starting.
                if (play.value && !lazyGridState.isScrollInProgress) videoView.value?.play(item)
            }
        } else {
            Timber.d(message = "stop $index")
            // While scrolling, every call stops the cell.
            videoView.value?.stop()
        }
    }
}
