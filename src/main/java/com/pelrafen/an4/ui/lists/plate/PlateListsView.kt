/*
 * Shows the user's plate lists as an expandable, pull-to-refresh list, with each list's plate
 * numbers as sub-rows, and opens the add, edit and delete dialogs. A single remembered Action
 * state ties these together. The floating button and the row action buttons write into it, a
 * LaunchedEffect passes each new value to the model's onAction, and the when block at the end
 * chooses the dialog for it. Data comes back from the model through three LiveData streams
 * observed as Compose state: list state, plate state and action loading. Lists load on first
 * composition, on pull-to-refresh and from the retry buttons.
 */
package com.pelrafen.an4.ui.lists.plate

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.rounded.DirectionsCar
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel

import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.lists.Action
import com.pelrafen.an4.ui.lists.Action.DeleteList
import com.pelrafen.an4.ui.lists.Action.DeleteListItem
import com.pelrafen.an4.ui.lists.Action.EditList
import com.pelrafen.an4.ui.lists.Action.EditPlate
import com.pelrafen.an4.ui.lists.Action.NewList
import com.pelrafen.an4.ui.lists.Action.NewListItem
import com.pelrafen.an4.ui.lists.Action.None
import com.pelrafen.an4.ui.lists.DeleteDialog
import com.pelrafen.an4.ui.lists.ExpandableItem
import com.pelrafen.an4.ui.lists.ExpandableListView
import com.pelrafen.an4.ui.lists.ListActions
import com.pelrafen.an4.ui.lists.ListEditDialog
import com.pelrafen.an4.ui.lists.ListsState
import com.pelrafen.an4.ui.lists.PlateActions
import com.pelrafen.an4.ui.lists.PlateEditDialog
import com.pelrafen.an4.ui.lists.PlateListsState
import com.pelrafen.an4.ui.lists.StatusView
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.EmptyView
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

/**
 * canSearch only enables or disables the per-plate action buttons; nothing else in the view reads
 * it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlateListsView(
    canSearch: Boolean,
) {
    // The factory ignores modelClass and returns the model from App.component cast to T, and
    // viewModel keeps that instance for its owner, so recompositions reuse the same model.
    val model = viewModel<PlateListsModel>(factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return App.component.plateListsModel() as T
        }
    })
    // These initial values are used until each LiveData emits, so the first frame works with
    // default states instead of null.
    val state: ListsState by model.state.observeAsState(initial = ListsState())
    val plateState: PlateListsState by model.plateState.observeAsState(initial = PlateListsState())
    val actionLoading: Loading by model.actionLoading.observeAsState(initial = Loading.Idle)
    // Remembered across recompositions; None means no dialog is open, and it is also the only
    // value that lets the floating button show.
    val action = remember {
        mutableStateOf<Action>(None)
    }

    // Keyed on Unit, so loadLists runs once when the view enters composition and not on
    // recomposition; dispose does nothing.
    DisposableEffect(Unit) {
        model.loadLists()
        return@DisposableEffect object : DisposableEffectResult {
            override fun dispose() {}
        }
    }

    // Restarts only when the key changes, so each new action reaches model.onAction once; writing
    // an equal value again, such as NewList twice, does not restart it.
    LaunchedEffect(key1 = action.value) {
        model.onAction(action.value)
    }

    Scaffold(
        topBar = ComposableSingletonsPlateListsView.toolbar,
        floatingActionButton = {
            AnimatedVisibility(
                visible = state.loadingLists !is Loading.Progress && action.value is None,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // Visible only while lists are not loading and action is None, so a second dialog
                // cannot be opened on top of one already shown; pressing it sets NewList.
                FloatingActionButton(onClick = {
                    action.value = NewList
                }, content = ComposableSingletonsPlateListsView.addIcon)
            }
        },
    ) {
        // The refresh indicator spins only when model.lists is empty and lists are loading, so a
        // reload with lists already on screen shows no spinner.
        PullToRefreshBox(
            isRefreshing = model.lists.isEmpty() && state.loadingLists is Loading.Progress,
            onRefresh = {
                model.loadLists()
            },
            modifier = Modifier
                .fillMaxSize()
                .padding(it),
            contentAlignment = Alignment.TopCenter
        ) {
            // the same plate items are shown under every list
            val subitems = model.lpNumbers.map { number ->
                ExpandableItem(
                    title = number.number,
                    subtitle = number.comment,
                    trailing = {
                        PlateActions(enabled = canSearch, item = number) {
                            // Plate buttons report their chosen Action through this callback,
                            // which stores it in the shared state and so opens the matching dialog
                            // below.
                            action.value = it
                        }
                    })
            }
            // Every list gets the same subitems. Clicking a list loads its numbers by its id, and
            // reaching the end of its rows requests the next page for that same id.
            val expandableList = model.lists.map { response ->
                ExpandableItem(
                    title = response.name,
                    subtitle = response.description,
                    subitems = subitems,
                    trailing = {
                        ListActions(list = response) {
                            action.value = it
                        }
                    },
                    onClick = {
                        model.loadListNumbers(lpListId = response.id)
                    }, onLoadNextPage = {
                        model.loadPageOfNumbers(lpListId = response.id)
                    })
            }
            // Paging is allowed only when plateState reports more plates and the last plate load
            // succeeded. For example, with canPaginate true but loadingPlates still in progress,
            // no further page is requested.
            ExpandableListView(
                modifier = Modifier
                    .align(Alignment.Center)
                    .widthIn(max = Size.H3)
                    .fillMaxHeight()
                    .padding(horizontal = Margin.Spacing),
                sections = expandableList,
                canPaginate = plateState.canPaginate && plateState.loadingPlates is Loading.Success,
                loading = plateState.loadingPlates
            )
        }
    }

    // Shows progress or the result of the current action from actionLoading; the content lambda is
    // empty.
    StatusView(executing = actionLoading) { }

    when (state.loadingLists) {
        is Loading.Empty -> {
            // With no lists, an empty view with a car icon and a retry button is drawn after the
            // Scaffold; its button calls loadLists again.
            EmptyView(
                vector = Iconz.DirectionsCar,
                message = stringResource(id = R.string.no_lists),
                content = {
                    val shape = MaterialTheme.shapes.medium
                    Button(
                        shape = shape,
                        onClick = {
                            model.loadLists()
                        }, content = ComposableSingletonsPlateListsView.noListsRefreshLabel)
                }
            )
        }

        is Loading.Error -> {
            // A network error gets the same layout with a warning icon; any other loading state
            // adds nothing here.
            EmptyView(
                vector = Iconz.Warning,
                message = stringResource(id = R.string.network_error),
                content = {
                    val shape = MaterialTheme.shapes.medium
                    Button(
                        shape = shape,
                        onClick = { model.loadLists() }, content = ComposableSingletonsPlateListsView.errorRefreshLabel)
                }
            )
        }

        else -> {}
    }

    // currentAction keeps the value in a local, so the smart cast holds inside the dialog lambdas
    // that read its id or item.
    when (val currentAction = action.value) {
        is DeleteList -> {
            // Dismissing clears the action, while onSubmit only calls deleteList with the list's
            // id and leaves the action as it is.
            DeleteDialog(text = stringResource(id = R.string.delete_list_confirmation),
                onDismiss = {
                    action.value = None
                },
                onSubmit = {
                    model.deleteList(listId = currentAction.id)
                })
        }

        is DeleteListItem -> {
            // Same confirmation flow for a single plate, deleted by the plate id carried in the
            // action.
            DeleteDialog(text = stringResource(id = R.string.delete_plate_confirmation),
                onDismiss = {
                    action.value = None
                },
                onSubmit = {
                    model.deletePlate(numberId = currentAction.id)
                })

        }

        // NewList is matched by equality because it carries no data, unlike the other branches,
        // which match by type.
        NewList -> {
            // onDismiss clears the action and also resets actionLoading, so the next dialog does
            // not start with the previous save's result.
            ListEditDialog(
                model = model,
                state = state,
                loading = actionLoading,
                title = stringResource(R.string.add_list),
                onSaved = {
                    model.addList()
                },
                onDismiss = {
                    action.value = None
                    model.resetActionLoading()
                })
        }

        is EditList -> {
            // The same list dialog, but saving calls editList with the id of the list carried by
            // the action.
            ListEditDialog(model = model,
                state = state,
                loading = actionLoading,
                title = stringResource(R.string.edit_list),
                onSaved = {
                    model.editList(listId = currentAction.item.id)
                },
                onDismiss = {
                    action.value = None
                    model.resetActionLoading()
                })
        }

        is NewListItem -> {
            // The plate dialog reads plateState, and saving adds the plate to the list whose
            // listId the action carries.
            PlateEditDialog(model = model,
                state = plateState,
                loading = actionLoading,
                title = stringResource(R.string.add_item),
                onSaved = {
                    model.addPlate(listId = currentAction.listId)
                },
                onDismiss = {
                    action.value = None
                    model.resetActionLoading()
                })
        }

        is EditPlate -> {
            // Saving calls editPlate with the id of the plate carried by the action; dismissing
            // clears the action and resets actionLoading, as above.
            PlateEditDialog(model = model,
                state = plateState,
                loading = actionLoading,
                title = stringResource(R.string.edit_number),
                onSaved = {
                    model.editPlate(numberId = currentAction.item.id)
                },
                onDismiss = {
                    action.value = None
                    model.resetActionLoading()
                })
        }

        else -> {
        }
    }
}
