/*
 * Shows the list of actions as a grid of starrable tiles, with search, optional filters,
 * pull-to-refresh and an overlay for the status of a running action. ActionsView gets its
 * ActionsModel from App.component through a factory and observes two LiveData streams. state holds
 * the list, marks, search text and filter flags, and stateLoading holds the list's loading status.
 * ToolbarActions observes the same state on its own. User input goes only to model methods, and
 * the UI redraws from whatever the model emits next. StatusView follows state.executing, which is
 * separate from stateLoading, so an action can run while the list refreshes.
 */
package com.pelrafen.an4.ui.actions

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.icons.rounded.Bolt
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material.icons.rounded.StarOutline
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.NoConnectionView
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.EmptyView
import com.pelrafen.utils.ui.ListItemPro
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.MenuCheckboxItem
import com.pelrafen.utils.ui.MenuItem
import com.pelrafen.utils.ui.OverflowMenuIcon
import com.pelrafen.utils.ui.SearchView
import com.pelrafen.utils.ui.Toolbar
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import com.pelrafen.utils.ui.verticalScrollbar
import kotlin.math.roundToInt

@Composable
fun ActionsView() {
    // The factory ignores modelClass and returns whatever App.component.actionsModel() gives.
    // viewModel() reuses a stored instance for the same owner, so create runs only when none
    // exists yet.
    val model = viewModel<ActionsModel>(factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return App.component.actionsModel() as T
        }
    })
    // ActionsState() and Loading.Idle are placeholders until the LiveData first emits, so the
    // first frame can be an empty grid.
    val state = model.state.observeAsState(ActionsState()).value
    val stateLoading = model.stateLoading.observeAsState(Loading.Idle).value

    // Keyed on Unit, so refresh runs once each time the view enters composition, not on every
    // recomposition. The dispose block has nothing to release.
    DisposableEffect(Unit) {
        model.refresh()
        onDispose { }
    }

    Scaffold(
        topBar = {
            Toolbar(
                title = stringResource(R.string.actions),
                actions = { ToolbarActions(model) { model.search(it) } },
            )
        },
    ) { paddingValues ->
        PullToRefreshBox(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            isRefreshing = stateLoading is Loading.Progress,
            onRefresh = model::refresh,
        ) {
            // BoxWithConstraints supplies maxWidth, and its children stack in order, so the empty
            // or error view and then StatusView draw over the grid. For example, a maxWidth of 3.4
            // times Size.h3 rounds to 3 columns, and 0.3 times rounds to 0, which is then raised
            // to 1.
            BoxWithConstraints {
                // one column per h3 width, kept between 1 and 5
                val columns = (maxWidth / Size.h3).roundToInt().coerceIn(1, 5)
                // One state object drives both the grid and verticalScrollbar, which also receives
                // the column count.
                val gridState = rememberLazyGridState()
                LazyVerticalGrid(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = Margin.spacing)
                        .verticalScrollbar(gridState, columns = columns),
                    state = gridState,
                    columns = GridCells.Fixed(columns),
                    verticalArrangement = Arrangement.spacedBy(Margin.m),
                    horizontalArrangement = Arrangement.spacedBy(Margin.m),
                    contentPadding = PaddingValues(vertical = Margin.m),
                ) {
                    // Each action becomes a tile: tapping it executes the action, and the trailing
                    // button toggles its mark by action.id().
                    items(state.actions) { action ->
                        ListItemPro(
                            modifier = Modifier.fillMaxWidth(),
                            title = action.name,
                            lines = 2,
                            trailingContent = {
                                IconButton(
                                    modifier = Modifier.size(Size.s),
                                    onClick = { model.mark(action.id()) },
                                ) {
                                    Icon(
                                        imageVector = if (state.actionMarkedIds.contains(action.id())) {
                                            Iconz.Star
                                        } else {
                                            Iconz.StarOutline
                                        },
                                        contentDescription = "star",
                                    )
                                }
                            },
                            onClick = { model.execute(action) },
                        )
                    }
                }

                // The empty view needs both an Idle or Empty status and an empty list, so a search
                // that matches nothing also shows it. Progress falls to else because
                // PullToRefreshBox already shows the refresh indicator.
                when (stateLoading) {
                    Loading.Idle, Loading.Empty -> {
                        if (state.actions.isEmpty()) {
                            EmptyView(
                                vector = Iconz.Bolt,
                                message = stringResource(
                                    R.string.no_actions_available,
                                ).replaceFirstChar(Char::uppercase),
                            )
                        }
                    }
                    is Loading.Error -> {
                        // The error view's retry calls the same refresh as pull-to-refresh.
                        NoConnectionView(model::refresh)
                    }
                    else -> {}
                }

                // Placed last so its overlay covers the grid and the views above while an action
                // runs.
                StatusView(state.executing, onCancel = { model.cancelExecuting() })
            }
        }
    }
}

/**
 * The suppression is for the AnimatedContent lambda, which ignores its target-state parameter and
 * switches on the outer loading value.
 */
@SuppressLint("UnusedContentLambdaTargetStateParameter")
@Composable
private fun StatusView(loading: Loading, onCancel: () -> Unit) {
    // Shown for every status except Idle, so success and error stay on screen until the model sets
    // executing back to Idle.
    AnimatedVisibility(
        visible = loading !is Loading.Idle,
        enter = fadeIn() + scaleIn(),
        exit = fadeOut() + scaleOut(),
    ) {
        // A translucent scrim that takes taps anywhere and passes them to onCancel, including
        // while a success or error message is shown.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background.copy(alpha = 0.3f))
                .clickable { onCancel() },
            contentAlignment = Alignment.Center,
        ) {
            AnimatedContent(targetState = loading) {
                when (loading) {
                    is Loading.Progress -> {
                        // While running, an animation and a cancel button appear, and the button
                        // calls the same onCancel as the scrim.
                        EmptyView(
                            rawRes = R.raw.lottie_loading_three_dots,
                            message = stringResource(R.string.executing),
                        ) {
                            Button(
                                onClick = onCancel,
                                shape = MaterialTheme.shapes.medium,
                            ) {
                                Text(stringResource(android.R.string.cancel))
                            }
                        }
                    }
                    is Loading.Success -> {
                        // The message joins the localized label and loading.message with a
                        // newline, giving two lines of text.
                        EmptyView(
                            rawRes = R.raw.lottie_success,
                            limit = 1,
                            message = stringResource(R.string.action_executed) + "\n" + loading.message,
                        )
                    }
                    is Loading.Error -> {
                        // Built the same way as success, with the error label on the first line
                        // and loading.message on the second.
                        EmptyView(
                            rawRes = R.raw.lottie_error,
                            limit = 1,
                            message = stringResource(R.string.action_execute_error) + "\n" + loading.message,
                        )
                    }
                    else -> {}
                }
            }
        }
    }
}

@Composable
private fun ToolbarActions(model: ActionsModel, onSearch: (String) -> Unit) {
    // isSearchMode is held by remember only, so it resets when this composable leaves composition,
    // unlike the search text, which the model keeps.
    val state = model.state.observeAsState(ActionsState()).value
    val isSearchMode = remember { mutableStateOf(false) }

    if (isSearchMode.value) {
        // Every text change is sent to the model as a search. Closing first sends "" to clear the
        // filter, then leaves search mode, so the full list returns.
        SearchView(
            text = state.search,
            autoFocus = true,
            onSearch = { true },
            onTextChange = { onSearch(it) },
            onClose = {
                onSearch("")
                isSearchMode.value = false
            },
        )
    } else {
        MenuItem(
            icon = Iconz.Search,
            onClick = { isSearchMode.value = true },
        )
        // The overflow menu appears only when the model sets showActionFilters. Each checkbox
        // shows the model's current flag, and a toggle changes it only after the model emits the
        // new state.
        if (state.showActionFilters) {
            OverflowMenuIcon(
                labelRes = R.string.settings,
                imageVector = Iconz.MoreVert,
            ) {
                MenuCheckboxItem(
                    checked = state.onlyUserDefined,
                    labelRes = R.string.onlyUserDefined,
                    onCheckedChange = { model.setOnlyUserDefined(it) },
                )
                MenuCheckboxItem(
                    checked = state.onlyAddedToMenu,
                    labelRes = R.string.onlyAddedToMenu,
                    onCheckedChange = { model.setOnlyAddedToMenu(it) },
                )
            }
        }
    }
}
