/*
 * Shows a screen that lists camera groups and cameras with arm toggles, backed by an ArmingModel
 * taken from the app component. The model's state LiveData drives the pull-to-refresh indicator
 * and the empty and error overlays, while model.items feeds a grid where group headers span a
 * whole row and cameras take one cell each. The toolbar, group and camera toggles each work out
 * the opposite arm state and hand it to the matching model setter. Refresh runs once when the
 * screen enters composition, and again on pull or Retry.
 */
package com.pelrafen.an4.ui.arm_status

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.icons.rounded.GppBad
import androidx.compose.material.icons.rounded.HourglassTop
import androidx.compose.material.icons.rounded.VerifiedUser
import androidx.compose.material.icons.rounded.Videocam
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.LoadingView
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.ArmState
import com.pelrafen.utils.ui.EmptyView
import com.pelrafen.utils.ui.ListItemPro
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.Toolbar
import com.pelrafen.utils.ui.TwoStateIconSwitcher
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import com.pelrafen.utils.ui.verticalScrollbar
import kotlin.math.roundToInt

@OptIn(ExperimentalMaterial3Api::class)
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun ArmingView() {
    // The factory ignores modelClass and returns the component's ArmingModel, so the unchecked
    // cast holds only because viewModel is asked for ArmingModel::class.java; the provider keeps
    // that instance across recompositions.
    val model = viewModel(ArmingModel::class.java, factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            App.component.armingModel() as T
    })

    // Only the loading field is read here, and ArmingState() stands in until the LiveData first
    // emits.
    val loading = model.state.observeAsState(initial = ArmingState()).value.loading

    // The constant key makes the first refresh run once when the screen enters composition, not on
    // every recomposition; there is nothing to release on dispose.
    DisposableEffect(key1 = Unit) {
        model.refresh()
        onDispose { }
    }

    Scaffold(
        topBar = {
            Toolbar(
                title = stringResource(id = R.string.arm_status),
                actions = { ToolbarActions(model = model) })
        }
    ) { padding ->
        PullToRefreshBox(
            isRefreshing = loading is Loading.Progress,
            onRefresh = { model.refresh() },
            modifier = Modifier.fillMaxSize().padding(padding),
            content = {
                BoxWithConstraints {
                    // Column count is the available width divided by Size.h3, rounded and clamped
                    // to 1..5. A width of 2.6 times Size.h3 gives 3 columns, 0.4 times rounds to 0
                    // and is raised to 1, and 7 times is cut to 5. The scrollbar gets the same
                    // count so it can map rows to scroll position.
                    val spancount = (this.maxWidth / Size.h3).roundToInt().coerceIn(1, 5)
                    val gridState = rememberLazyGridState()
                    LazyVerticalGrid(
                        state = gridState,
                        columns = GridCells.Fixed(spancount),
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = Margin.spacing)
                            .verticalScrollbar(gridState, spancount),
                        contentPadding = PaddingValues(vertical = Margin.m),
                        verticalArrangement = Arrangement.spacedBy(Margin.m),
                        horizontalArrangement = Arrangement.spacedBy(Margin.m)
                    ) {
                        // Cells are emitted in the order of model.items, so a group header lands
                        // wherever it sits in that list, followed by the camera cells after it.
                        model.items.forEach { item: ListItem ->
                            when (item.type) {
                                // Spanning the full column count forces each group header onto its
                                // own row.
                                ListItem.Type.Group -> item(
                                    span = { GridItemSpan(spancount) }
                                ) {
                                    ListItemGroup(
                                        model = model,
                                        item = item,
                                        onChange = { model.setGroupArmState(item, it) }
                                    )
                                }

                                // A camera takes the default span of one cell.
                                ListItem.Type.Camera -> item {
                                    ListItemCamera(
                                        item = item,
                                        onChange = { model.setCameraArmState(item, it) }
                                    )
                                }
                            }
                        }
                    }

                    // These overlays are drawn after the grid in the same box, so they cover it;
                    // Progress and any other state add nothing, leaving the pull indicator as the
                    // only feedback.
                    when (loading) {
                        is Loading.Empty -> EmptyView(
                            vector = Iconz.Videocam,
                            message = stringResource(id = R.string.no_cameras),
                            content = {
                                TextButton(onClick = { model.refresh() }, content = { Text("Retry") })
                            }
                        )

                        is Loading.Error -> EmptyView(
                            vector = Iconz.Warning,
                            message = stringResource(id = R.string.network_error),
                            content = {
                                Button(
                                    shape = MaterialTheme.shapes.medium,
                                    onClick = { model.refresh() },
                                    content = { Text(text = "Retry") }
                                )
                            }
                        )

                        else -> Unit
                    }
                }
            }
        )
    }
}

@Composable
private fun ToolbarActions(model: ArmingModel) {
    val state by model.state.observeAsState(initial = ArmingState())
    // Keying on a fresh copy of the list makes remember recompute whenever the copy no longer
    // equals the previous one element by element. Groups and cameras both count here. all is true
    // on an empty list, so with no items this becomes getByValue(true).
    val itemsCondition = remember(model.items.toList()) {
        ArmState.getByValue(model.items.all { it.armState == ArmState.ARMED })
    }
    // True when no group item is in Progress; camera items are not checked, and an empty list also
    // gives true.
    val itemsLoading = remember(model.items.toList()) {
        model.items.filter { it.type == ListItem.Type.Group }.none { it.loading is Loading.Progress }
    }

    Box(
        modifier = Modifier.padding(horizontal = Margin.spacing),
        contentAlignment = Alignment.TopStart,
    ) {
        // The switch shows the inverse of the combined value, and a click asks the model to set
        // every item to the opposite state. It is enabled only when the screen is not loading and
        // no group is in Progress.
        TwoStateIconSwitcher(
            checked = !itemsCondition.value,
            onCheckedChange = { model.setAllArmStates(itemsCondition.not()) },
            checkedIcon = Iconz.GppBad,
            uncheckedIcon = Iconz.VerifiedUser,
            disabledIcon = Iconz.HourglassTop,
            enabled = !(state.loading is Loading.Progress) && itemsLoading
        )
    }
}

@Composable
private fun ListItemGroup(
    model: ArmingModel,
    item: ListItem,
    onChange: (ArmState) -> Unit
) {
    // Only items whose groupId equals this group's id count, so a group with no member cameras
    // gives getByValue(true).
    val itemsCondition = remember(model.items.toList()) {
        ArmState.getByValue(model.items.filter {
            it.groupId == item.id
        }.all {
            it.armState == ArmState.ARMED
        })
    }

    Row(
        modifier = Modifier.padding(horizontal = Margin.spacing),
        horizontalArrangement = Arrangement.spacedBy(Margin.spacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An empty group name falls back to the other-cameras string.
        Text(
            modifier = Modifier.weight(1f),
            text = if (item.name.isEmpty()) stringResource(id = R.string.other_cameras) else item.name
        )

        LoadingView(state = item.loading)
        // Unlike the toolbar switch, this one depends only on this group's own loading state.
        TwoStateIconSwitcher(
            checked = !itemsCondition.value,
            onCheckedChange = { onChange(itemsCondition.not()) },
            checkedIcon = Iconz.GppBad,
            uncheckedIcon = Iconz.VerifiedUser,
            disabledIcon = Iconz.HourglassTop,
            enabled = item.loading !is Loading.Progress
        )
    }
}

/**
 * Renders one camera as a list row. Tapping the row and tapping the switch both pass the inverse
 * of the camera's current armState to onChange. Only the switch is turned off while the camera is
 * in Progress.
 */
@Composable
private fun ListItemCamera(
    item: ListItem,
    onChange: (ArmState) -> Unit
) = ListItemPro(
    title = item.name,
    onClick = { onChange(item.armState.not()) },
    trailingContent = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(Margin.spacing),
            verticalAlignment = Alignment.CenterVertically,
            content = {
                LoadingView(state = item.loading)
                TwoStateIconSwitcher(
                    checked = !item.armState.value,
                    onCheckedChange = { onChange(item.armState.not()) },
                    checkedIcon = Iconz.GppBad,
                    uncheckedIcon = Iconz.VerifiedUser,
                    disabledIcon = Iconz.HourglassTop,
                    enabled = item.loading !is Loading.Progress
                )
            }
        )
    }
)
