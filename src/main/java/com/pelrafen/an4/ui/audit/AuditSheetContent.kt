/*
 * Builds the body of the filter bottom sheet inside a ColumnScope: a centered title, then
 * FilterView wired to the model, then an apply button shown only while state.hasChanges is true.
 * Each FilterView callback writes straight into AuditModel, setting filterInterval or host or
 * adding or removing an event type. Pressing apply calls model.refresh() and then hides the sheet
 * in a coroutine on the given scope, because SheetState.hide() suspends. stateAudit must be
 * non-null when this composes, or the !! throws.
 */
package com.pelrafen.an4.ui.audit

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.detectors.EventsState
import com.pelrafen.an4.utils.FilterInterval
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds everything one composition of the sheet needs; invoke takes the sheet's ColumnScope so
 * that children can use column-only modifiers.
 */
@OptIn(ExperimentalMaterial3Api::class)
class AuditSheetContent(
    private val state: EventsState,
    private val stateAudit: AuditState?,
    private val model: AuditModel,
    private val scope: CoroutineScope,
    private val sheetState: SheetState
) {

    @Composable
    operator fun invoke(
        modalBottomSheetLayout: ColumnScope
    ) {
        Text(
            text = stringResource(R.string.filters),
            modifier = with(modalBottomSheetLayout) {
                Modifier.align(Alignment.CenterHorizontally)
            },
            style = MaterialTheme.typography.headlineSmall
        )

        Spacer(modifier = Modifier.size(Margin.s))

        // The width is capped at Size.h3 and centered, and the horizontal Margin.m padding is
        // added after the cap, so it falls inside that width.
        val modifier = with(modalBottomSheetLayout) {
            Modifier
                .widthIn(max = Size.h3)
                .align(Alignment.CenterHorizontally)
        }.padding(horizontal = Margin.m)
        FilterView(
            modifier,
            state,
            stateAudit!!,
            remember(model) { { interval: FilterInterval -> setFilterInterval(model, interval) } },
            remember(model) { { host: String -> setHost(model, host) } },
            remember(model) { { type: AuditEventType -> addFilterEventType(model, type) } },
            remember(model) { { type: AuditEventType -> deleteFilterEventType(model, type) } }
        )

        // The apply button and the spacer above it appear only once some filter differs, as
        // reported by state.hasChanges.
        if (state.hasChanges) {
            Spacer(modifier = Modifier.size(Margin.spacing))

            Button(
                onClick = remember(model, scope, sheetState) {
                    {
                        // The reload starts first, and the sheet then closes in a coroutine
                        // launched on the caller's scope.
                        model.refresh()
                        scope.launch {
                            sheetState.hide()
                        }
                    }
                },
                modifier = with(modalBottomSheetLayout) {
                    Modifier.align(Alignment.CenterHorizontally)
                },
                shape = MaterialTheme.shapes.medium,
                content = { Text(text = stringResource(id = R.string.apply)) }
            )
        }
        Spacer(modifier = Modifier.size(Margin.spacing))
    }

    companion object {
        /**
         * These helpers forward to AuditModel, so the remembered lambdas stay one-line calls.
         */
        private fun deleteFilterEventType(
            model: AuditModel,
            type: AuditEventType
        ) {
            model.delFilterEventType(type)
        }

        private fun addFilterEventType(
            model: AuditModel,
            type: AuditEventType
        ) {
            model.addFilterEventType(type)
        }

        private fun setHost(
            model: AuditModel,
            host: String
        ) {
            // Assigns the host straight to the model; nothing here trims or checks the string.
            model.host = host
        }

        private fun setFilterInterval(
            model: AuditModel,
            value: FilterInterval
        ) {
            // Stores the chosen interval on the model; it takes effect at the next refresh.
            model.filterInterval = value
        }
    }
}

/**
 * The filter sheet: title, filters, and the apply button once a filter has changed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColumnScope.FilterSheetBody(
    state: EventsState,
    stateAudit: AuditState?,
    model: AuditModel,
    scope: CoroutineScope,
    sheetState: SheetState,
) {
    // Passes the receiving ColumnScope as the argument invoke needs.
    AuditSheetContent(state, stateAudit, model, scope, sheetState)(this)
}
