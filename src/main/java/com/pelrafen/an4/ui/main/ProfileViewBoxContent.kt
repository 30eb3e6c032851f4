/*
 * Lays out the profile screen as either a stacked column or a side-by-side row, chosen from the
 * box's aspect ratio. Both layouts show the accounts-and-domains block first and the services list
 * only once connecting reaches Loading.Success. Account events go to onAction, while service
 * dragging and edit-mode changes call MainModel directly.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.verticalScrollbar

/**
 * The BoxWithConstraintsScope receiver supplies maxWidth and maxHeight; the column is used while
 * width is below 1.41 times height, so a 400 by 800 dp box stacks, while 1200 by 800 (1200 ≥ 1128)
 * goes side by side.
 */
val ProfileViewBoxContent: @Composable BoxWithConstraintsScope.(
    state: MainState,
    onAction: (AccountAction) -> Unit,
    model: MainModel,
) -> Unit = { state, onAction, model ->
    if (maxWidth < maxHeight * 1.41f) {
        // narrow layout: accounts and services stacked in one scrolling column
        val scrollState = rememberScrollState()
        // One scroll state feeds both verticalScrollbar and verticalScroll, so the drawn bar
        // tracks the column's real scroll offset.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = Margin.spacing,
                    vertical = 0.dp
                )
                .verticalScrollbar(scrollState)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(Margin.spacing),
            horizontalAlignment = Alignment.Start,
        ) {
            AccountsAndDomains(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = Margin.L),
                state = state,
                onAction = onAction
            )
            // While the connection is loading or has failed, only the accounts block is shown.
            if (state.connecting is Loading.Success) {
                // dragNavItem is called for each drag step and dragNavItemEnd on release, ignoring
                // its two arguments; edit-mode changes pass the current profile items along.
                ServicesView(
                    modifier = Modifier.fillMaxWidth(),
                    isEditMode = state.isEditMode,
                    isServicesLoading = state.isServicesLoading,
                    items = model.menuItemsInProfile,
                    onDragNavItem = { from, to -> model.dragNavItem(from, to) },
                    onDragNavItemEnd = { _, _ -> model.dragNavItemEnd() },
                    onEditMode = { isEdit -> model.setEditMode(isEdit, model.menuItemsInProfile) },
                )
            }
        }
    } else {
        // wide layout: accounts and services side by side, each scrolling on its own
        Row(
            modifier = Modifier
                .padding(horizontal = Margin.spacing, vertical = 0.dp),
            horizontalArrangement = Arrangement.spacedBy(Margin.spacing),
            verticalAlignment = Alignment.Top,
        ) {
            // Both panes take weight 1f and split the row width evenly; this pane scrolls with its
            // own state but draws no scrollbar.
            AccountsAndDomains(
                modifier = Modifier
                    .weight(
                        weight = 1f,
                    )
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 0.dp, vertical = Margin.spacing),
                state = state,
                onAction = onAction,
            )

            if (state.connecting is Loading.Success) {
                // Remembered inside the success branch, so this scroll position exists only while
                // services are shown and resets if the connection leaves Success.
                val scrollState = rememberScrollState()
                ServicesView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(
                            weight = 1f,
                        )
                        .verticalScrollbar(scrollState)
                        .verticalScroll(scrollState)
                        .padding(horizontal = 0.dp, vertical = Margin.spacing),
                    isEditMode = state.isEditMode,
                    isServicesLoading = state.isServicesLoading,
                    items = model.menuItemsInProfile,
                    onDragNavItem = { from, to -> model.dragNavItem(from, to) },
                    onDragNavItemEnd = { _, _ -> model.dragNavItemEnd() },
                    onEditMode = { isEdit -> model.setEditMode(isEdit, model.menuItemsInProfile) },
                )
            }
        }
    }
}
