/*
 * Shows camera tiles in a horizontally paged grid whose page size depends on the space available.
 * The model's state supplies the column count and whether video plays live, and the model's camera
 * items are cut into consecutive slices, one slice per page. Each slice fills a grid of fixed
 * size. Below the pager, arrow buttons and a page indicator appear only when there is more than
 * one page. The arrows call the two scope extensions at the bottom, which move the shared pager
 * state one page back or forward.
 */
package com.pelrafen.an4.ui.multicam.views

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pelrafen.an4.ui.camera.views.CameraTileView
import com.pelrafen.an4.ui.multicam.MulticamModel
import com.pelrafen.an4.ui.multicam.MulticamState
import com.pelrafen.an4.ui.utils.GridView
import com.pelrafen.an4.utils.players.Player
import com.pelrafen.utils.ui.PageIndicator
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.ceil
import kotlin.math.roundToInt

@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun MulticamPager(
    modifier: Modifier = Modifier,
    model: MulticamModel,
) {
    // Until the LiveData emits, a default MulticamState supplies the columns and live flag.
    val state by model.state.observeAsState(MulticamState())
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .then(modifier),
    ) {
        val items = model.cameraItems
        // 16:9 tiles; the page holds as many rows as fit the available height
        val itemWidth = maxWidth / state.columns
        val itemHeight = itemWidth / 16f * 9f
        // Rounds to the nearest whole row and keeps at least one, e.g. width 400dp with 2 columns
        // gives 200dp by 112.5dp tiles, and a 600dp height gives 5.33, so 5 rows.
        val rows = ((this.maxHeight / itemHeight).roundToInt()).coerceAtLeast(1)
        val pageSize = state.columns * rows
        // With the example above the page size is 10, so 23 items make ceil(2.3) = 3 pages. No
        // items make 0 pages.
        val pageCount = ceil(items.size.toFloat() / pageSize).toInt()
        // The lambda lets the pager read the page count again after a resize changes it.
        val pagerState = rememberPagerState(pageCount = { pageCount })
        val scope = rememberCoroutineScope()

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.weight(1f),
            ) { page ->
                val from = page * pageSize
                // The last page may hold fewer items, e.g. page 2 of 23 items takes indices 20 to
                // 23.
                val to = (from + pageSize).coerceAtMost(items.size)
                val pageItems = items.subList(from, to)
                // The cell count stays at the full page size, so on a short last page the tiles
                // keep the same size and the extra cells stay empty.
                GridView(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(Margin.S),
                    columns = state.columns,
                    itemCount = pageSize,
                    vertical = Arrangement.spacedBy(Margin.S),
                    horizontal = Arrangement.spacedBy(Margin.S),
                ) { index ->
                    if (index <= pageItems.lastIndex) {
                        // This index is only reached when it is within the slice, so it cannot run
                        // past the page's items.
                        val item = pageItems[index]
                        CameraTileView(
                            modifier = Modifier.fillMaxSize(),
                            sessionId = item.serverId,
                            cameraId = item.cameraId,
                            playerState = if (state.liveVideo) Player.State.Live else Player.State.Pause,
                            onClick = { model.onClick(item.cameraId) },
                        )
                    }
                }
            }
            AnimatedVisibility(
                modifier = Modifier
                    .height(Size.S)
                    .align(Alignment.CenterHorizontally),
                visible = pageCount > 1,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    IconButton(
                        onClick = { scope.scrollToPreviousPage(pagerState) },
                        content = { Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = null) }
                    )
                    PageIndicator(
                        count = pageCount,
                        selectedPage = pagerState.currentPage,
                    )
                    IconButton(
                        onClick = { scope.scrollToNextPage(pagerState) },
                        content = { Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null) }
                    )
                }
            }
        }
    }
}

/**
 * scrollToPage suspends, so it is launched in the composition's scope from the non-suspending
 * click handler. It jumps without animation.
 */
internal fun CoroutineScope.scrollToPreviousPage(
    pagerState: PagerState,
) = launch {
    pagerState.scrollToPage(pagerState.currentPage - 1)
}

internal fun CoroutineScope.scrollToNextPage(
    pagerState: PagerState,
) = launch {
    // Moves one page past whatever page is current when the coroutine runs.
    pagerState.scrollToPage(pagerState.currentPage + 1)
}
