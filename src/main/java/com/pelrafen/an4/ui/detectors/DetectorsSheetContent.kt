/*
 * Builds the body of the detectors filter sheet: a centred title, the shared events filter view
 * and, only while there are unapplied changes, a button that applies them. Edits in the filter
 * view go straight into the model through the companion helpers, but nothing reloads until the
 * button calls refresh. After refresh the button hides the sheet through the supplied coroutine
 * scope, because SheetState.hide is a suspend call.
 */
package com.pelrafen.an4.ui.detectors

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.events.EventsFilterView
import com.pelrafen.an4.utils.FilterInterval
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the state to show, the model to change, and the scope and sheet state needed to close the
 * sheet; invoke must be called from inside the sheet's column content.
 */
internal class DetectorsSheetContent(
    private val state: EventsState,
    private val model: DetectorsModel,
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
) {

    @Composable
    fun invoke(sheetScope: ColumnScope) {
        // Running inside the ColumnScope is what makes the align modifiers below available.
        with(sheetScope) {
            Text(
                text = stringResource(id = R.string.filters),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = MaterialTheme.typography.headlineSmall,
            )
            Spacer(modifier = Modifier.size(size = Margin.S))
            // The three lambdas only write the edited value into the model; the events are not
            // reloaded until refresh.
            EventsFilterView(
                Modifier
                    .widthIn(max = Size.H4)
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = Margin.S),
                state,
                { filterIntervalChanged(model, it) },
                { cameraIdChanged(model, it) },
                { eventTypeChanged(model, it) },
            )
            // The spacer and button appear only while state.hasChanges is true, so an unchanged
            // filter shows no apply button.
            if (state.hasChanges) {
                Spacer(modifier = Modifier.size(size = Margin.Spacing))
                Button(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally),
                    shape = MaterialTheme.shapes.medium,
                    onClick = {
                        model.refresh()
                        // Close the sheet once the new filters are applied
                        coroutineScope.launch { sheetState.hide() }
                    },
                    content = ComposableSingletonsDetectorsView.applySettingsText,
                )
            }
            Spacer(modifier = Modifier.size(size = Margin.Spacing))
        }
    }

    /**
     * Each helper copies a single value into the model: camera id and interval are assigned as
     * properties, and the event type goes through setEventTypeId.
     */
    private companion object {

        fun cameraIdChanged(model: DetectorsModel, cameraId: String) {
            model.cameraId = cameraId
        }

        fun eventTypeChanged(model: DetectorsModel, eventTypeId: Int) {
            model.setEventTypeId(eventTypeId)
        }

        fun filterIntervalChanged(model: DetectorsModel, interval: FilterInterval) {
            model.filterInterval = interval
        }
    }
}
