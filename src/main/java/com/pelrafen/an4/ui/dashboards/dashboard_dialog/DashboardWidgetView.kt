/*
 * Renders a full-screen dialog that lists a dashboard's widgets under a row of chips describing
 * its clauses. The view gets a DialogModel from the app component, passes it the widget list once,
 * and redraws from the state LiveData the model exposes. Clauses in that state become chips, while
 * the widgets go directly to ShowWidgets.
 */
package com.pelrafen.an4.ui.dashboards.dashboard_dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.dashboards.common.ShowWidgets
import com.pelrafen.an4.ui.dashboards.dashboard_screen.operationTranslations
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.cloud.dashboards.Widget
import com.pelrafen.utils.ui.Chip
import com.pelrafen.utils.ui.Toolbar
import com.pelrafen.utils.ui.theme.Margin
import com.bumble.appyx.components.backstack.operation.pop
import com.google.accompanist.flowlayout.FlowRow

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DashboardWidgetView(
    title: String,
    widgets: List<Widget>
) {
    // The factory ignores modelClass and returns whatever App.component.dialogModel() builds, cast
    // unchecked to T; viewModel() keeps the result for the current owner, so the component is only
    // asked when no model is stored yet.
    val model = viewModel<DialogModel>(
        factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                App.component.dialogModel() as T
        }
    )
    // Until the LiveData emits, the empty default state is used, so the chip row stays hidden at
    // first.
    val value = model.state.observeAsState(
        DashboardDialogState()
    ).value
    // Keyed on model alone, so init runs once per model instance; a later recomposition with a
    // different widgets list does not call it again.
    DisposableEffect(model) {
        model.init(widgets)
        onDispose { }
    }
    Scaffold(
        topBar = {
            Toolbar(
                title = title,
                navigationIcon = {
                    IconButton(
                        onClick = { App.backstack?.pop() }
                    ) {
                        Icon(
                            imageVector = Iconz.Close,
                            contentDescription = ""
                        )
                    }
                }
            )
        }
    ) {
        Column(
            modifier = Modifier.padding(it)
        ) {
            if (value.clauses.isNotEmpty()) {
                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = Margin.L, vertical = Margin.M),
                    mainAxisSpacing = Margin.M
                ) {
                    // Each chip reads field, operation and value joined by spaces; an op missing
                    // from operationTranslations shows the unknown_operation string rather than
                    // failing.
                    value.clauses.forEach { clause ->
                        Chip(
                            value = "${clause.fieldTranslation} ${
                                stringResource(
                                    operationTranslations[clause.op] ?: R.string.unknown_operation
                                )
                            } ${clause.valueTranslation}"
                        )
                    }
                }
            }
            ShowWidgets(widgets)
        }
    }
}
