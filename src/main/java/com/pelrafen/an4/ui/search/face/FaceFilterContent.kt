/*
 * Lays out the face search filter panel inside a caller's ColumnScope: a time interval picker, a
 * camera multiselect list, a similarity threshold counter and then the apply button. Each control
 * reads EventsState and ImageSearchState and sends its edits straight to FaceModel setters, so the
 * panel keeps no state of its own and shows the model's new values when it recomposes. The search
 * itself is left to the onApply callback, which only the apply button calls.
 */
package com.pelrafen.an4.ui.search.face

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.rounded.Face
import androidx.compose.material.icons.rounded.Videocam
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.detectors.EventsState
import com.pelrafen.an4.ui.search.ImageSearchState
import com.pelrafen.an4.ui.utils.events.FilterCount
import com.pelrafen.an4.ui.utils.events.FilterDialogMutliselectList
import com.pelrafen.an4.ui.utils.events.FilterTimeInterval
import com.pelrafen.an4.ui.utils.theme.Iconz
import kotlin.math.roundToInt

/**
 * The three state objects are read again on every invoke, and onApply is passed on unchanged to
 * FaceFilterApplyButton.
 */
class FaceFilterContent(
    private val state: EventsState,
    private val model: FaceModel,
    private val searchState: ImageSearchState,
    private val onApply: () -> Unit
) {
    /**
     * The ColumnScope comes in as an argument so that the column-scoped AnimatedVisibility and
     * align calls can be made on it.
     */
    @Composable
    operator fun invoke(filterLayout: ColumnScope) {
        // Prev and next step from state.currentInterval, the interval the model last published,
        // and not from a value kept here, so each tap moves one step from the latest state.
        FilterTimeInterval(
            filterInterval = state.currentInterval,
            onSelect = {
                model.filterInterval = it
            },
            onPrev = {
                model.filterInterval = state.currentInterval.prev()
            },
            onNext = {
                model.filterInterval = state.currentInterval.next()
            }
        )
        // An empty selection means all cameras. Otherwise the label counts chosen against total,
        // for example "3 / 10".
        FilterDialogMutliselectList(
            image = Iconz.Videocam,
            title = R.string.cameras,
            subtitle =
            if (searchState.selectedCameraIds.isEmpty()) "${stringResource(R.string.all_cameras)} (${state.cameras.size})"
            else "${searchState.selectedCameraIds.size} / ${state.cameras.size}",
            values = state.cameras.map {
                // Inactive cameras stay listed and selectable and only get the not-active suffix.
                // The index that isSelected and onSelect receive points back into this same
                // state.cameras list.
                if (it.active) it.displayName else "${it.displayName} (${stringResource(R.string.not_active)})"
            },
            isSelected = {
                state.cameras[it].id in searchState.selectedCameraIds
            },
            onSelect = { i, b ->
                model.onCameraChosen(state.cameras[i].id, b)
            }
        )
        // Accuracy is kept as a fraction but shown in percent, for example 0.755 shows as 76 and
        // applying 76 stores 0.76.
        FilterCount(
            image = Iconz.Face,
            titleId = R.string.sim_threshold,
            currentValue = (searchState.accuracy * 100).roundToInt(),
            formatter = { "$it%" },
            onChange = { count -> model.accuracy = count.toFloat() / 100F }
        )

        // The apply button shows only when there are pending changes and an image to search with.
        filterLayout.AnimatedVisibility(
            state.hasChanges && searchState.image != null,
            modifier = with(filterLayout) { Modifier.align(Alignment.CenterHorizontally) },
            content = { FaceFilterApplyButton(onApply)(this) }
        )
    }
}
