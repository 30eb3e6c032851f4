/*
 * Builds the content of a sheet. PlanSheetContent may show a camera box first, then delegates to
 * planSheetContent, which draws a title and a lazy list of state.actions. Each row is a clickable
 * surface that wraps ActionContent. Clicks go to model.onActionClick along with the caller's scope
 * and sheetState. Both functions extend ColumnScope, so they must be called inside a column-scoped
 * body.
 */
package com.pelrafen.an4.ui.plan

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.rounded.Bolt
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.MacroAction
import com.pelrafen.utils.ui.theme.Margin

import kotlinx.coroutines.CoroutineScope

/**
 * Draws the title and the action list. PlanSheetContent calls it last, after the optional camera
 * box.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun ColumnScope.planSheetContent(
    state: PlanState,
    model: PlanModel,
    scope: CoroutineScope,
    sheetState: SheetState,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.actions),
            modifier = Modifier.padding(Margin.L),
            style = MaterialTheme.typography.titleLarge
        )
        // Padding is chained, first horizontal and then bottom, so the list gets side and bottom
        // spacing but none on top.
        LazyColumn(
            modifier = Modifier
                .padding(horizontal = Margin.spacing)
                .padding(bottom = Margin.spacing),
            verticalArrangement = Arrangement.spacedBy(Margin.spacing)
        ) {
            // If state.actions is empty, only the title shows. In this lambda, it is the row's
            // MacroAction.
            items(state.actions) {
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { model.onActionClick(it, scope, sheetState) },
                    shape = MaterialTheme.shapes.medium,
                    color = MaterialTheme.colorScheme.background
                ) {
                    ActionContent(action = it)
                }
            }
        }
    }
}

/**
 * The sheet: the live video of a clicked camera, when there is one, then the object's actions.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun ColumnScope.PlanSheetContent(
    state: PlanState,
    model: PlanModel,
    scope: CoroutineScope,
    sheetState: SheetState,
    serverId: Long,
) {
    // An empty liveCameraId skips the camera box, so only the actions show.
    if (state.liveCameraId.isNotEmpty()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Margin.spacing),
            contentAlignment = Alignment.Center
        ) {
            // This is the only use of serverId in the file; it is passed straight to the camera
            // view.
            PlanCameraContent(state = state, serverId = serverId)
        }
    }
    planSheetContent(state, model, scope, sheetState)
}

/**
 * One action row of the sheet: its icon and name.
 */
@Composable
fun ActionContent(action: MacroAction) {
    Row(
        modifier = Modifier.padding(Margin.spacing),
        horizontalArrangement = Arrangement.spacedBy(Margin.spacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Every row shows the same Bolt icon. A null contentDescription marks it as decorative,
        // and the name text next to it gives the label.
        Icon(
            imageVector = Iconz.Bolt,
            contentDescription = null
        )
        Text(
            text = action.name,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
