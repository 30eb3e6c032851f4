/*
 * Renders the multicamera screen as a pull-to-refresh grid of camera tiles with a user-sized tile
 * width, and decides which tiles play live video. MulticamTiles reads MulticamState from the model
 * and lays the cameras out in a LazyVerticalGrid. When the state holds map-visible camera ids,
 * those cameras form a group between two dividers, above the rest. Each tile is drawn by
 * CameraGridItem, which plays live video only while live video is on, the grid is not scrolling
 * and the tile is in the list from complitelyVisibleItems. Tiles further down start later. A limit
 * plate and its dialog sit above the grid and are driven by model state.
 */
package com.pelrafen.an4.ui.multicam.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelrafen.an4.App
import com.pelrafen.an4.ui.camera.views.CameraTileView
import com.pelrafen.an4.ui.multicam.CameraItem
import com.pelrafen.an4.ui.multicam.MulticamModel
import com.pelrafen.an4.ui.multicam.MulticamState
import com.pelrafen.an4.utils.players.Player
import com.pelrafen.model.axxonnext.OnlineState
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.ScalableItemsBox
import com.pelrafen.utils.ui.verticalScrollbar
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MulticamTiles(
    modifier: Modifier = Modifier,
    model: MulticamModel
) {
    // Until the LiveData emits, a default MulticamState() is used, so state is never null here.
    val state = model.state.observeAsState(MulticamState()).value
    val compositeModifier = Modifier
        .fillMaxSize()
        .then(modifier)
    // The refresh indicator shows only while loading is Loading.Progress, and any other Loading
    // value hides it.
    val isRefreshing = state.loading is Loading.Progress
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = { model.refresh() },
        modifier = compositeModifier
    ) {
        // remember keeps a single prefs lookup for as long as this composable stays in the
        // composition.
        val prefs = remember { App.component.prefs() }
        // The width the user picks is written to prefs.multicamTileSizeDp and read back as the
        // starting width. The count passed to content is used both as the grid's fixed column
        // count and as the span that makes a divider fill a whole row.
        ScalableItemsBox(
            modifier = Modifier.fillMaxSize(),
            itemWidth = Size.H,
            itemHeight = Size.H5,
            onItemWidthChange = { prefs.multicamTileSizeDp = it },
            initialItemWidth = { prefs.multicamTileSizeDp },
            columns = 6,
            content = { guesstimatedCount ->
                val lazyGridState = rememberLazyGridState()
                val complitelyVisibleItems =
                    complitelyVisibleItems(state = lazyGridState)
                LazyVerticalGrid(
                    columns = GridCells.Fixed(guesstimatedCount),
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = Margin.T)
                        .verticalScrollbar(lazyGridState, guesstimatedCount),
                    state = lazyGridState,
                    contentPadding = PaddingValues(bottom = 72.dp),
                    horizontalArrangement = Arrangement.spacedBy(Margin.Ms),
                    verticalArrangement = Arrangement.spacedBy(Margin.Ms)
                ) {
                    val cameraItems = model.cameraItems
                    // An empty id set means no grouping, so every camera is listed in model order
                    // with grid indexes 0 to size-1.
                    if (state.visibleMapItemIds.isEmpty()) {

                        // Keys are cameraId, so each camera id may appear only once in the grid,
                        // and a tile's remembered state follows its camera when the order changes.
                        items(
                            count = cameraItems.size,
                            key = { index: Int -> cameraItems[index].cameraId }

                        ) { index: Int ->
                            CameraGridItem(
                                scope = this,
                                visibleItems = complitelyVisibleItems,
                                state = state,
                                lazyGridState = lazyGridState,
                                model = model,
                                index = index,
                                item = cameraItems[index]
                            )
                        }
                    } else {
                        with(cameraItems) {
                            val visible =
                                filter { item: CameraItem ->
                                    state.visibleMapItemIds
                                        .contains(item.cameraId)
                                }
                            // minus keeps the original order and drops every item found in
                            // visible, so each camera ends up in exactly one of the two groups.
                            val hidden = this - visible.toSet()

                            // Dividers are grid items too, so they take up indexes and shift the
                            // index passed to each tile.
                            item(
                                span = { GridItemSpan(guesstimatedCount) }
                            ) {
                                HorizontalDivider()
                            }
                            // The tile index is index + 1 because the first divider sits at grid
                            // index 0. The value must equal the tile's real grid position, since
                            // CameraGridItem matches it against LazyGridItemInfo.index.
                            items(
                                count = visible.size,
                                key = { index: Int ->
                                    visible[index].cameraId
                                }

                            ) { index: Int ->
                                CameraGridItem(
                                    scope = this,
                                    visibleItems = complitelyVisibleItems,
                                    state = state,
                                    lazyGridState = lazyGridState,
                                    model = model,
                                    index = index + 1,
                                    item = visible[index]
                                )
                            }
                            item(
                                span = { GridItemSpan(guesstimatedCount) }
                            ) {
                                HorizontalDivider()
                            }
                            // Hidden tiles come after both dividers and all visible tiles. With 3
                            // visible cameras the dividers sit at 0 and 4 and the visible tiles at
                            // 1 to 3, so hidden[0] gets 0 + 3 + 2 = 5.
                            items(
                                count = hidden.size,
                                key = { index: Int -> hidden[index].cameraId }
                            ) { index: Int ->
                                CameraGridItem(
                                    scope = this,
                                    visibleItems = complitelyVisibleItems,
                                    state = state,
                                    lazyGridState = lazyGridState,
                                    model = model,
                                    index = index + visible.size + 2,
                                    item = hidden[index]
                                )
                            }
                        }
                    }
                }
            })

        // This flag is local rather than model state: tapping the plate sets it and dismissing the
        // dialog clears it.
        var showOverLimitDialog by remember { mutableStateOf(value = false) }
        AnimatedVisibility(
            visible = state.showlimitReachedPlate,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // Tapping the plate opens the dialog and asks the model to hide the plate in the same
            // step.
            OverLimitView(onClick = {
                showOverLimitDialog = true
                model.hidePlate()
            })
        }
        if (showOverLimitDialog) {
            OverLimitDialog(
                onDispose = { showOverLimitDialog = false },
                onCheckedChange = { model.setNeverShowInfo(it) }
            )
        }
    }
}

/**
 * Picks live or paused playback for one tile and renders it with CameraTileView. index is the
 * tile's position in the whole grid, dividers included.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun CameraGridItem(
    scope: LazyGridItemScope,
    visibleItems: List<LazyGridItemInfo>,
    state: MulticamState,
    lazyGridState: LazyGridState,
    model: MulticamModel,
    index: Int,
    item: CameraItem
) {
    val coroutineScope = rememberCoroutineScope()

    val isVisible = visibleItems.any { it.index == index }

    // If any of the three conditions fails the tile pauses, so every tile pauses during a scroll
    // until it stops.
    val canPlayLive = state.liveVideo && !lazyGridState.isScrollInProgress && isVisible

    // The initial value is canPlayLive, so a tile that can play on first composition starts live
    // at once. Later changes go through the effect below.
    var playLive by remember { mutableStateOf(canPlayLive) }

    // The job runs in rememberCoroutineScope rather than the effect's own scope, so a restart of
    // the effect does not stop it and it must be cancelled by hand.
    var delayedPlayJob by remember { mutableStateOf<Job?>(null) }

    // tiles further down the visible list start live playback later
    val staggeredDelay = 500

    LaunchedEffect(canPlayLive) {
        if (canPlayLive) {
            // Cancelling first keeps at most one pending start per tile.
            delayedPlayJob?.cancel()
            delayedPlayJob = coroutineScope.launch {
                // The factor counts tiles from the first visible grid index, starting at 1. With
                // firstVisibleItemIndex 4, the tile at index 6 waits 3 × 500 = 1500 ms.
                delay(((index - lazyGridState.firstVisibleItemIndex + 1) * staggeredDelay).milliseconds)
                playLive = true
            }
        }
        else {
            delayedPlayJob?.cancel()
            // Pausing happens at once, with no stagger, and drops any start still waiting.
            playLive = false
        }
    }
    DisposableEffect(Unit) {
        onDispose {
            // When the tile leaves the composition, for example by scrolling out of the grid, any
            // pending start is dropped and the limit plate is hidden.
            delayedPlayJob?.cancel()
            model.hidePlate()
        }
    }
    CameraTileView(
        modifier = with(scope) { Modifier.animateItemPlacement() },
        sessionId = item.serverId,
        cameraId = item.cameraId,
        isOnline = item.onlineState == OnlineState.Online,
        playerState = if (playLive) Player.State.Live else Player.State.Pause,
        method = state.playMethod,
        keyframes = state.keyframes,
        onClick = { model.onClick(item.cameraId) }
    )

}

/**
 * Returns the laid-out grid items whose vertical midpoint lies inside the viewport, which means
 * roughly more than half of the item is shown. Divider rows are included like any other item.
 */
@Composable
private fun complitelyVisibleItems(state: LazyGridState): List<LazyGridItemInfo> {
    // These values are read here so they can serve as remember keys.
    val scrollOffset = state.firstVisibleItemScrollOffset
    val totalItemsCount = state.layoutInfo.totalItemsCount

    // This is recomputed whenever the first item, scroll offset, item count or viewport size
    // changes, so a scroll or a viewport change refreshes it.
    return remember(state.firstVisibleItemIndex, scrollOffset, totalItemsCount, state.layoutInfo.viewportSize) {

        return@remember state.layoutInfo.visibleItemsInfo
            .filter {
                // With item height 200, offset -90 passes because -90 > -100, while offset -110
                // fails. The next filter applies the same test at the bottom: with viewport height
                // 1000, an item at offset 850 passes because 950 < 1000.
                it.offset.y > -it.size.height / 2
            }
            .filter {
                (it.offset.y + it.size.height / 2) < state.layoutInfo.viewportSize.height
            }
    }
}
