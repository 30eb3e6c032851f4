/*
 * Shows audit events in Compose and formats each one as a line of text. AuditView gets one
 * AuditModel per id from App.component and watches its two LiveData states. It calls init and then
 * refresh when the screen appears, and builds a Scaffold with a sort toolbar, a pull-to-refresh
 * list and a filter bottom sheet that the floating button opens. AuditEventView turns one event
 * into its time and a message, filling a resource pattern from the event's data. FilterView shows
 * each filter control only when its callbacks are passed in.
 */
package com.pelrafen.an4.ui.audit

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.Computer
import androidx.compose.material.icons.rounded.FilterList
import androidx.compose.material.icons.rounded.Sort
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.detectors.EventsState
import com.pelrafen.an4.ui.utils.ModalBottomSheetLayout
import com.pelrafen.an4.ui.utils.events.EventsModelBase
import com.pelrafen.an4.ui.utils.events.FilterDialogList
import com.pelrafen.an4.ui.utils.events.FilterTimeInterval
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.an4.utils.FilterInterval
import com.pelrafen.model.axxonnext.AuditEvent
import com.pelrafen.utils.ui.Toolbar
import com.pelrafen.utils.ui.OverflowMenuIcon
import com.pelrafen.utils.ui.theme.Margin
import com.google.accompanist.flowlayout.FlowCrossAxisAlignment
import com.google.accompanist.flowlayout.FlowRow
import kotlinx.coroutines.launch

@Composable
internal fun AuditEventView(event: AuditEvent) {
    // The formatted time is cached per event.timestamp, so recomposing with the same timestamp
    // reuses the string.
    val time = remember(event.timestamp) {
        event.time.toLocalTimeWithSecString()
    }

    val typeValue = event.eventType
    // Type values that getByValue does not recognise fall back to UNKNOWN, so the resource lookups
    // below always have a type.
    var eventType = AuditEventType.getByValue(typeValue)
    if (eventType == null) {
        eventType = AuditEventType.UNKNOWN
    }
    val resId = eventType.getPatternResId()

    // A pattern id of zero means the type has no message template, so only its name string is
    // shown.
    val msg = if (resId != 0) {
        // stringResource is read outside the remember block, so the cached message is rebuilt only
        // when event.data changes, not when this string changes.
        val msg = stringResource(resId)
        remember(event.data) {
            // Substitute {placeholder} tokens with event data values, keys matched case-insensitively
            var result = StringBuilder(msg)
            // Keys are lowercased to match the placeholder names; if two data keys differ only by
            // case, the one put last overwrites the earlier one.
            val formattedParams = LinkedHashMap<String, String>()
            event.data.forEach {
                formattedParams[it.key.lowercase()] = it.value
            }
            for (p in AuditEventType.placeHolders) {
                // A placeholder with no matching data key is replaced by an empty string, so no
                // literal {p} token is left in the text.
                val key = formattedParams[p] ?: ""
                // escapeReplacement keeps '$' and '\' in data values literal; without it a value
                // such as "a$1" would be read as a group reference.
                result = StringBuilder(result.replace("\\{$p\\}".toRegex(), Regex.escapeReplacement(key)))
            }
            return@remember result.toString()
        }
    } else {
        stringResource(eventType.getNameResId())
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = time,
            style = MaterialTheme.typography.labelMedium,
            fontWeight = FontWeight.SemiBold
        )
        Text(
            text = msg,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AuditView(id: Long) {
    // Keying on id.toString() gives each id its own AuditModel in the ViewModel store. The factory
    // ignores modelClass and casts whatever auditModel() returns.
    val model = viewModel<AuditModel>(
        factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return App.component.auditModel() as T
            }
        },
        key = id.toString()
    )

    // The default states are shown until the LiveData first emits.
    val state by model.state.observeAsState(EventsState())
    val stateAudit by model.stateAudit.observeAsState(AuditState())

    // Keyed on the model and id, so init and refresh run when the view enters composition or the
    // id changes, not on recomposition.
    DisposableEffect(model, id) {
        model.init(id)
        model.refresh()

        // There is nothing to release, so disposal is empty.
        onDispose {
        }
    }

    val coroutineScope = rememberCoroutineScope()
    // With skipPartiallyExpanded the sheet is either fully open or hidden, with no half-open
    // state.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    Scaffold(
        topBar = {
            Toolbar(
                title = stringResource(
                    id = R.string.audit
                ),
                subtitle = stringResource(
                    id = state.currentIntervalName
                ),
                actions = { ToolbarActions(model, state) },
            )
        },
        floatingActionButton = {
            AnimatedVisibility(
                visible = !sheetState.isVisible,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // show() is a suspend call, so it runs in the composition's coroutine scope. The
                // button fades out while the sheet is visible.
                FloatingActionButton(
                    onClick = { coroutineScope.launch { sheetState.show() } }
                ) {
                    Icon(Iconz.FilterList, contentDescription = null)
                }
            }
        }
    ) { innerPadding ->
        ModalBottomSheetLayout(
            state = sheetState,
            content = {
                AuditPullToRefreshContent(
                    paddingValues = innerPadding,
                    model = model,
                    state = state,
                )()
            },
            sheetContent = {
                FilterSheetBody(state, stateAudit, model, coroutineScope, sheetState)
            }
        )
    }
}

@Composable
internal fun FilterView(
    modifier: Modifier = Modifier,
    state: EventsState,
    stateAudit: AuditState,
    onInterval: ((FilterInterval) -> Unit)? = null,
    onHost: ((String) -> Unit)? = null,
    onAdd: ((AuditEventType) -> Unit)? = null,
    onDelete: ((AuditEventType) -> Unit)? = null
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(Margin.m),
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.size(Margin.s))

        // The host picker needs both a callback and at least one host. An empty currentHost shows
        // a placeholder label instead of a blank.
        if (onHost != null && stateAudit.hosts.isNotEmpty()) {
            FilterDialogList(
                image = Iconz.Computer,
                titleId = R.string.domain,
                currentValue = stateAudit.currentHost.ifEmpty {
                    stringResource(id = R.string.event_filter_domain)
                },
                values = stateAudit.hosts,
                onSelect = { onHost(stateAudit.hosts[it]) },
            )
        }

        if (onInterval != null) {
            // prev and next work out the neighbouring interval from the current one and pass it to
            // the same onInterval callback.
            FilterTimeInterval(
                filterInterval = state.currentInterval,
                onSelect = { onInterval(it) },
                onPrev = { onInterval(state.currentInterval.prev()) },
                onNext = { onInterval(state.currentInterval.next()) },
            )
        }

        // The type chips both add and remove types, so they are shown only when both callbacks are
        // given.
        if (onAdd != null && onDelete != null) {
            Text(
                text = stringResource(id = R.string.event_types),
            )

            FlowRow(
                mainAxisSpacing = Margin.s,
                crossAxisAlignment = FlowCrossAxisAlignment.End,
                crossAxisSpacing = Margin.s,
                content = {
                    AuditEventTypeChips(
                        state = stateAudit,
                        onAdd = onAdd,
                        onDelete = onDelete,
                    )
                },
            )
        }
    }
}

@Composable
internal fun ToolbarActions(
    base: EventsModelBase,
    state: EventsState,
) {
    OverflowMenuIcon(
        Iconz.Sort,
        R.string.sort,
    ) {
        // SortDirectionMenuItems returns a menu-building lambda, which is called here with the
        // overflow menu's scope as its receiver.
        SortDirectionMenuItems(state, base).invoke(this)
    }
}
