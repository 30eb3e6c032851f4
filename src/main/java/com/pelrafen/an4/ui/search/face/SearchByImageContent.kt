/*
 * Lays out face-search results in a resizable grid that fills the padded screen area. The starting
 * item width comes from preferences and is written back as the user resizes. Events and cancelling
 * come from the model, while the shared coroutine scope and sheet state open the filter bottom
 * sheet.
 */
package com.pelrafen.an4.ui.search.face

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelrafen.an4.ui.detectors.Appearance
import com.pelrafen.an4.ui.detectors.EventsState
import com.pelrafen.an4.ui.search.SearchEventsContent
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.utils.ui.ScalableItemsBox
import com.pelrafen.utils.ui.theme.Size
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun SearchByImageContent(
    paddingValues: PaddingValues,
    prefs: Prefs,
    state: EventsState,
    model: FaceModel,
    coroutineScope: CoroutineScope,
    sheetState: SheetState
) {
    ScalableItemsBox(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues),
        initialItemWidth = { prefs.eventsTileSizeDp },
        onItemWidthChange = {
            if (state.appearance == Appearance.TILE) {
                prefs.eventsTileSizeDp = it
            }
        },
        itemWidth = Size.lx,
    ) {
        // The box's lambda argument is passed on as the column count, and image cropping follows
        // the events state.
        SearchEventsContent(
            items = model.events,
            state = state,
            columns = it,
            onCancel = { model.cancel() },
            // shows the bottom sheet; the boolean argument is ignored
            onShowFilter = { coroutineScope.launch { coroutineScope.launch { sheetState.show() } } },
            cropImage = state.cropImages
        )
    }
}
