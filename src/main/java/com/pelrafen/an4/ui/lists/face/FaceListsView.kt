/*
 * Shows the face-lists screen: it loads the lists from FaceListsModel, draws them as expandable
 * sections whose subitems are the faces of a list, and sends user choices through one `action`
 * state. The model's LiveData (`state`, `stateFaces`, `actionLoading`) is observed as Compose
 * state, so each emission recomposes the screen. Row buttons, face buttons and the FAB only set
 * `action`. A LaunchedEffect then forwards each new action to `model.onAction`, and the `when` at
 * the end opens the matching dialog. Dismissing a dialog sets `action` back to None and resets the
 * model's action loading.
 */
package com.pelrafen.an4.ui.lists.face

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Face
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.lists.Action
import com.pelrafen.an4.ui.lists.AddFaceDialog
import com.pelrafen.an4.ui.lists.DeleteDialog
import com.pelrafen.an4.ui.lists.ExpandableItem
import com.pelrafen.an4.ui.lists.ExpandableListView
import com.pelrafen.an4.ui.lists.FaceActions
import com.pelrafen.an4.ui.lists.FaceEditDialog
import com.pelrafen.an4.ui.lists.FaceInCircle
import com.pelrafen.an4.ui.lists.FaceListsState
import com.pelrafen.an4.ui.lists.ListActions
import com.pelrafen.an4.ui.lists.ListEditDialog
import com.pelrafen.an4.ui.lists.ListsState
import com.pelrafen.an4.ui.lists.StatusView
import com.pelrafen.an4.ui.lists.genders
import com.pelrafen.an4.ui.utils.rememberPhrase
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.EmptyView
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FaceListsView(canSearch: Boolean) {
    // The factory ignores `modelClass` and returns the instance from `App.component`, so the
    // unchecked cast only holds because FaceListsModel is the type requested; `create` runs only
    // when the owner's ViewModelStore does not already hold one.
    val model = viewModel<FaceListsModel>(
        factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return App.component.faceListsModel() as T
            }
        }
    )
    val state = model.state.observeAsState(ListsState()).value
    val statefaces = model.stateFaces.observeAsState(FaceListsState()).value
    val loading = model.actionLoading.observeAsState(Loading.Idle).value
    // Held with `remember`, not `rememberSaveable`, so an open dialog survives recomposition but
    // not recreation of the activity; it also hides the FAB while any action other than None is
    // active.
    var action by remember { mutableStateOf<Action>(Action.None) }

    // Loads the lists once when the screen enters the composition
    DisposableEffect(Unit) {
        model.loadLists()
        onDispose { }
    }

    // The effect restarts only when `action` changes to an unequal value, so the model sees every
    // new action, including the return to None on dismiss; setting an equal action again does not
    // call `onAction` a second time.
    LaunchedEffect(action) { model.onAction(action) }

    Scaffold(
        topBar = {
            TopAppBar(title = { Text(stringResource(R.string.face_lists)) })
        },
        floatingActionButton = {
            AnimatedVisibility(
                visible = state.loadingLists !is Loading.Progress
                        && action is Action.None,
                enter = fadeIn(),
                exit = fadeOut())
            {
                // Sets NewList, which hides this FAB (the visibility check above needs None) and
                // opens ListEditDialog in the `when` below.
                FloatingActionButton(
                    onClick = {
                        action = Action.NewList
                    },
                )
                {
                    Icon(Iconz.Add, contentDescription = null)
                }
            }
        }
    ) { padding ->
        PullToRefreshBox(
            isRefreshing = model.lists.isEmpty() && state.loadingLists is Loading.Progress,
            onRefresh = { model.loadLists() },
            modifier = Modifier.fillMaxSize().padding(padding),
            contentAlignment = Alignment.TopCenter
        ) {
            // One `subitems` list is built from `model.faces` and handed to every section, so the
            // faces shown are those of whichever list `loadFaces` last loaded. A gender code that
            // is not a key in `genders` falls back to the map's first value. For example, age 34
            // becomes the string "34" for the `age` placeholder.
            val subitems = model.faces.map { face ->
                val subtitleParams = listOf(stringResource(genders[face.meta.gender] ?: genders.values.first()),
                                            "${face.meta.age}")
                ExpandableItem(
                    title = """${face.meta.name} ${face.meta.surname}""",
                    subtitle = rememberPhrase(R.string.face_subtitle, listOf("gender", "age"), subtitleParams),
                    leading = {
                        FaceInCircle(url = face.previewLink)
                    },
                    trailing = {
                        FaceActions(canSearch, face) {
                            // Any face action, such as edit or delete, goes into `action`, which
                            // both triggers `onAction` and picks the dialog below.
                            action = it
                        }
                    }
                )
            }
            // Tapping a section loads the faces for that list's id. Reaching the end of the
            // section asks for the next page of the same id.
            val expandableList = model.lists.map { list ->
                ExpandableItem(
                    title = list.name,
                    subtitle = list.description,
                    trailing = {
                        ListActions(list) { action = it }
                    },
                    onClick = { model.loadFaces(list.id) },
                    onLoadNextPage = { model.loadPageOfFaces(list.id) },
                    subitems = subitems
                )

            }
            // Paging is allowed only after the last face load succeeded, so no second page is
            // requested while one is loading or after an error.
            ExpandableListView(
                sections = expandableList,
                canPaginate = statefaces.canPaginate
                        && statefaces.loadingFaces is Loading.Success,
                loading = statefaces.loadingFaces,
                modifier = Modifier
                    .align(Alignment.Center)
                    .widthIn(max = Size.H3).fillMaxHeight()
                    .padding(horizontal = Margin.spacing)
            )
        }

    }

    // `!!` throws if `actionLoading` yields null. Cancelling calls `cancelExecution` for the
    // operation that is running.
    StatusView(loading!!) { model.cancelExecution() }
    // Empty and Error both show a full view with a retry that calls `loadLists` again. Every other
    // loading state adds nothing here.
    when (state.loadingLists) {
        is Loading.Empty -> EmptyView(
            vector = Iconz.Face,
            message = stringResource(R.string.no_lists)
        ) {
            Button(
                onClick = { model.loadLists() },
                shape = MaterialTheme.shapes.medium
            ) {
                Text(stringResource(R.string.retry))
            }
        }
        is Loading.Error -> EmptyView(
            vector = Iconz.Warning,
            message = stringResource(R.string.network_error)
        ) {
            Button(
                onClick = { model.loadLists() },
                shape = MaterialTheme.shapes.medium
            ) {
                Text(stringResource(R.string.retry))
            }
        }
        else -> { }
    }
    when (action) {
        is Action.DeleteList -> {
            // Confirming deletes the list whose id is carried by the current DeleteList action.
            // Only dismissing sets `action` back to None.
            DeleteDialog(
                text = stringResource(R.string.delete_list_confirmation),
                onDismiss = { action = Action.None },
                onSubmit = {
                    model.deleteList((action as Action.DeleteList).id)
                }
            )
        }
        is Action.DeleteListItem -> {
            DeleteDialog(
                text = stringResource(R.string.delete_face_confirmation),
                onDismiss = { action = Action.None },
                onSubmit = {
                    model.deleteFace((action as Action.DeleteListItem).id)
                }
            )
        }
        is Action.EditFace -> {
            // Both dismiss paths reset action loading as well as `action`, so StatusView does not
            // keep showing the result of the last save.
            FaceEditDialog(
                model = model,
                state = statefaces!!,
                loading = loading,
                title = stringResource(R.string.edit_face),
                onSaved = {
                    model.editFace((action as Action.EditFace).item.id)
                },
                onDismiss = {
                    action = Action.None
                    model.resetActionLoading()
                }
            )
        }
        // NewList is matched by equality rather than `is`. It shares ListEditDialog with EditList,
        // but saves through `addList` with no id, while EditList passes the edited list's id.
        Action.NewList -> {
            ListEditDialog(
                model = model,
                state = state,
                loading = loading,
                title = stringResource(R.string.add_list),
                onSaved = {
                    model.addList()
                },
                onDismiss = {
                    action = Action.None
                    model.resetActionLoading()
                }
            )
        }
        is Action.EditList -> {
            ListEditDialog(
                model = model,
                state = state,
                loading = loading,
                title = stringResource(R.string.edit_list),
                onSaved = {
                    model.editList((action as Action.EditList).item.id)
                },
                onDismiss = {
                    action = Action.None
                    model.resetActionLoading()
                }
            )
        }
        is Action.NewListItem -> {
            // The first lambda receives the picked bitmap and adds it to the list id carried by
            // NewListItem. The trailing lambda is the dismiss path and clears `action`.
            AddFaceDialog({ bitmap ->
                model.addFace((action as Action.NewListItem).listId, bitmap)
            }) {
                action = Action.None
            }
        }
        else -> { }
    }
}
