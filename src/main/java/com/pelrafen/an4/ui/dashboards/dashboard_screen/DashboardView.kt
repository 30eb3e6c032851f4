/*
 * Draws a dashboard screen in Jetpack Compose: a toolbar with an autorefresh control,
 * pull-to-refresh content, a filter bar, a row of quick filters and the dashboard widgets.
 * DashboardView gets a DashboardModel for the given id, observes its state LiveData, and hands
 * that state and model callbacks down to Filters and QuickFilters. User actions call model
 * methods, and the model's next state comes back through observeAsState and recomposes the screen.
 * The add-filter dialog opens from model state, while the autorefresh dialog, time picker and
 * time-interval chips use local remembered state.
 */
package com.pelrafen.an4.ui.dashboards.dashboard_screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Timelapse
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.dashboards.common.DropDownChip
import com.pelrafen.an4.ui.dashboards.common.ErrorView
import com.pelrafen.an4.ui.dashboards.common.ShowDashboardContent
import com.pelrafen.an4.ui.utils.DialogDateTimePicker
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.color
import com.pelrafen.utils.ui.Chip
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.SelectableChip
import com.pelrafen.utils.ui.Toolbar
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import com.google.accompanist.flowlayout.FlowRow

/**
 * Screen entry point; everything shown is read from one DashboardState snapshot taken per
 * composition.
 */
@ExperimentalMaterial3Api
@Composable
fun DashboardView(
    dashboardId: String,
) {
    // Keying by dashboardId gives each dashboard id its own model instance in the owner's store,
    // so switching ids does not reuse another dashboard's model. The factory builds the model from
    // App.component.
    val viewModel = viewModel<DashboardModel>(key = dashboardId, factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The unchecked cast holds because this factory is only used for the DashboardModel
            // request just above.
            return App.component.dashboardViewModel() as T
        }
    })

    // The default DashboardState() gives the first composition a value before the LiveData has
    // emitted anything.
    val state = viewModel.state.observeAsState(DashboardState()).value

    //Dialog with autorefresh options
    var showAutorefreshDialog by remember { mutableStateOf(false) }

    // Called in the composable body, so it runs on every recomposition, not once; init receives
    // the id each time.
    viewModel.init(dashboardId)
    Scaffold(
        topBar = {
            Toolbar(
                title = state.title,
                subtitle = state.description,
                actions = {
                    Box {
                        // With no estimate text shown, the button opens the interval dialog; with
                        // an estimate present it calls autorefreshStart() without arguments
                        // instead of asking again.
                        IconButton(onClick = {
                            if (state.refreshEstimateValue.isEmpty()) {
                                showAutorefreshDialog = true
                            } else {
                                viewModel.autorefreshStart()
                            }
                        }) {
                            Icon(
                                imageVector = Iconz.Timelapse,
                                contentDescription = null
                            )
                        }
                        // The badge exists only while refreshEstimateValue is non-empty, which is
                        // the same test the button above uses to choose its action.
                        if (state.refreshEstimateValue.isNotEmpty()) {
                            //View estimated time before next autorefresh
                            val subtitle = when {
                                // A resource id of 0 or less is not looked up, so the unit text is
                                // skipped. For example, value "5" with id 0 renders "5 " with a
                                // trailing space.
                                state.refreshEstimateResId > 0 -> stringResource(state.refreshEstimateResId)
                                else -> ""
                            }
                            // Aligned to BottomStart inside the Box, so the badge overlaps the
                            // lower corner of the icon button.
                            Surface(
                                modifier = Modifier.align(Alignment.BottomStart),
                                shape = MaterialTheme.shapes.medium,
                                color = MaterialTheme.colorScheme.primary,
                                shadowElevation = Margin.T
                            ) {
                                Text(
                                    text = "${state.refreshEstimateValue} $subtitle",
                                    modifier = Modifier.padding(horizontal = Margin.S, vertical = Margin.T),
                                    color = Color.White,
                                    fontSize = 10.sp
                                )
                            }
                        }
                    }
                }
            ) {}
        },
        content = {
            val isRefreshing = state.loading is Loading.Progress
            PullToRefreshBox(
                isRefreshing = isRefreshing,
                onRefresh = {
                    viewModel.refresh()
                },
                modifier = Modifier
                    .fillMaxSize()
                    .padding(it),
                contentAlignment = Alignment.Center
            ) {
                // An Error state replaces all content with the error view. Progress and any other
                // state keep showing the content, and Progress also drives the refresh indicator.
                val error = state.loading as? Loading.Error
                if (error != null) {
                    ErrorView(error.message, Size.L)
                } else {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        //Filters
                        Filters(viewModel, state)
                        //Quick Filters
                        QuickFilters(state, viewModel::onQuickFilterClick)
                        //Dashboard view
                        Box(
                            modifier = Modifier.background(
                                state.style?.background?.color() ?: Color.Unspecified
                            )
                        ) {
                            ShowDashboardContent(
                                state.widgets,
                                state.layout,
                            )
                        }
                    }
                    // The dialog's visibility comes from the model, so closing it depends on the
                    // model clearing showDialogAddFilter. onValueSet passes false and onValueAdd
                    // passes true as the second argument, and dismissing calls removeFilterClause
                    // with no clause.
                    if (state.showDialogAddFilter) {
                        DialogFilter(
                            state = state,
                            onFieldChosen = viewModel::setFilterField,
                            onOperationChosen = viewModel::setFilterOperation,
                            onValueSet = { viewModel.setFilterValue(it, false) },
                            onValueAdd = { viewModel.setFilterValue(it, true) },
                            onValueRemoved = viewModel::removeFilterValue,
                            onResult = viewModel::addFilterClause,
                            onDismiss = { viewModel.removeFilterClause() }
                        )
                    }
                    //Show autorefresh dialog
                    if (showAutorefreshDialog) {
                        // The result handler closes the dialog before starting autorefresh with
                        // the chosen time and unit.
                        DialogAutorefresh(
                            onResult = { progressTime, timeUnit ->
                                showAutorefreshDialog = false
                                viewModel.autorefreshStart(progressTime, timeUnit)
                            },
                            onDismiss = {
                                showAutorefreshDialog = false
                            }
                        )
                    }
                }
            }
        }
    )
}

/**
 * Filter bar for the period, custom time bounds and filter clauses. It returns before any remember
 * call when commonFilter is false, so its local picker and interval state is dropped whenever the
 * bar is hidden.
 */
@Composable
private fun Filters(
    viewModel: DashboardModel,
    state: DashboardState
) {
    if (!state.commonFilter) {
        return
    }
    // Selects which bound the date-time dialog edits; OFF keeps the dialog hidden.
    var timePickerMode by remember { mutableStateOf(TimePickerMode.OFF) }
    // Starts false and becomes true only when the first dropdown entry (index 0) is chosen, so the
    // from/to chips stay hidden until then, even if that period is already current.
    var showTimeInterval by remember { mutableStateOf(false) }
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = Margin.L, end = Margin.L, top = Margin.M, bottom = Margin.M),
        mainAxisSpacing = Margin.M
    ) {
        //Period Filter
        DropDownChip(
            title = stringResource(id = R.string.interval),
            text = state.filterPeriod.translation,
            items = state.filterPeriodsToChoose.map { it.translation },
            icon = Iconz.Timelapse,
            onClick = {
                val period = state.filterPeriodsToChoose[it]
                showTimeInterval = it == 0
                viewModel.setFilterPeriod(period)
            }
        )
        //Time Interval
        if (showTimeInterval) {
            // The "began" and "end" labels appear only when the matching bound text is non-empty;
            // an empty bound shows a chip with no label.
            val timeFrom = state.filterPeriod.displayTimeFrom
            val timeTo = state.filterPeriod.displayTimeTo
            val dataFrom = when (timeFrom.isNotEmpty()) {
                true -> stringResource(R.string.began)
                else -> ""
            }
            Chip(
                icon = { Iconz.Timelapse },
                supportingText = dataFrom,
                value = timeFrom,
                color = MaterialTheme.colorScheme.surface,
                onClick = { timePickerMode = TimePickerMode.FROM },
            )
            val dataEnd = when (timeTo.isNotEmpty()) {
                true -> stringResource(R.string.end)
                else -> ""
            }
            Chip(
                icon = { Iconz.Timelapse },
                supportingText = dataEnd,
                value = timeTo,
                color = MaterialTheme.colorScheme.surface,
                onClick = { timePickerMode = TimePickerMode.TO },
            )
        }
        //Clauses
        state.filterClauses.forEach { clause ->
            val operationString = operationTranslations[clause.op]?.let {
                stringResource(id = it)
            } ?: stringResource(id = R.string.unknown_operation)
            Chip(
                modifier = Modifier.widthIn(max = Size.Lx),
                trailingIcon = { Iconz.Close },
                supportingText = clause.fieldTranslation?.ifEmpty { clause.field },
                value = "$operationString ${clause.value.joinToString(", ")}",
                color = MaterialTheme.colorScheme.primary,
                onClick = { viewModel.removeFilterClause(clause) }
            )
        }
        // The trailing chip opens the add-filter dialog through the model rather than through
        // local state.
        val headerFilter = stringResource(id = R.string.filter)
        Chip(
            icon = { Iconz.Add },
            supportingText = "",
            value = headerFilter,
            color = MaterialTheme.colorScheme.surface,
            onClick = viewModel::requestFilterDialog,
        )
    }

    //Time picker
    if (timePickerMode != TimePickerMode.OFF) {
        // The picker opens at the bound being edited. A stored 0L is treated as unset and replaced
        // by the current time.
        val timeCurrent = when (timePickerMode) {
            TimePickerMode.FROM -> state.filterPeriod.longTimeFrom
            TimePickerMode.TO -> state.filterPeriod.longTimeTo
            else -> 0L
        }
        DialogDateTimePicker(
            millis = when (timeCurrent == 0L) {
                true -> System.currentTimeMillis()
                else -> timeCurrent
            },
            onDismiss = { timePickerMode = TimePickerMode.OFF },
            onResult = {
                when (timePickerMode) {
                    // The picked value's timeInMillis is sent to the matching setter, and then the
                    // mode is reset to OFF, which closes the dialog.
                    TimePickerMode.FROM -> viewModel.setFilterTimeFrom(it.timeInMillis)
                    TimePickerMode.TO -> viewModel.setFilterTimeTo(it.timeInMillis)
                    else -> Unit
                }
                timePickerMode = TimePickerMode.OFF
            }
        )
    }
}

/**
 * Row of toggleable quick filters, hidden when the list is empty. Each chip reports its id and new
 * selection to onItemClick, which the screen wires to onQuickFilterClick.
 */
@Composable
private fun QuickFilters(
    state: DashboardState,
    onItemClick: (id: String, selected: Boolean) -> Unit,
) {
    val filters = state.quickFilters
    if (filters.isEmpty())
        return


    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = Margin.L, end = Margin.L, top = Margin.M, bottom = Margin.M),
        mainAxisSpacing = Margin.M
    ) {
        // The operation text is resolved for every filter, even though a filter without a header
        // does not display it.
        filters.forEach { quickFilter ->
            val operationString = operationTranslations[quickFilter.op]?.let {
                stringResource(id = it)
            } ?: stringResource(id = R.string.unknown_operation)
            // Width is capped at Size.H so long values do not stretch a chip across the row.
            // Selection is read back from state, so a chip only changes after the model updates
            // quickFilters.
            SelectableChip(
                modifier = Modifier.widthIn(max = Size.H),
                supportingText = quickFilter.header,
                // A titled filter has no header and shows its title alone.
                value = if (quickFilter.header.isEmpty()) quickFilter.value else "$operationString ${quickFilter.value}",
                color = MaterialTheme.colorScheme.primary,
                selected = quickFilter.selected,
                onSelectedChange = { selected ->
                    onItemClick(
                        quickFilter.id,
                        selected
                    )
                },
            )
        }
    }
}
