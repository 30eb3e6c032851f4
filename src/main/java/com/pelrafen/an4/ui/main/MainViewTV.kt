/*
 * Builds the TV app's main shell: a connection-progress overlay, a side menu beside the current
 * screen, and a "connecting" bar shown while there is no connection. MainViewTV gets the shared
 * MainModel, passes it the start arguments and watches its state. NavHostView creates the back
 * stack and stores it in App.backstack. MainViewTV then follows the top of that stack to set the
 * selected menu item and to decide whether the menu shows. The model is told about lifecycle start
 * and stop for as long as the shell stays composed.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel

import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.utils.ui.Loading
import com.bumble.appyx.components.backstack.BackStack
import com.bumble.appyx.navigation.modality.NodeContext

import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

import timber.log.Timber

@Composable
fun MainViewTV(startScreen: NavTarget? = null, cloudId: Long = -1L, serverId: Long = -1L) {
    // The factory runs only when no model is already stored under this key in the current
    // ViewModelStore. Otherwise the stored instance is returned, so the screens that use the same
    // key share one model.
    val model: MainModel = viewModel(
        MainModel::class.java,
        // the key of the profile screen's model, which connects and builds the menu
        key = "x",
        factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return App.component.mainViewModel() as T
            }
        })

    // MainState() is the value used until the LiveData first emits, so the first frame renders
    // with its defaults.
    val ui = model.state.observeAsState(MainState()).value
    // The shell starts from the profile when no screen is asked for, as the phone's does.
    var currentTarget: NavTarget? by remember { mutableStateOf(startScreen ?: NavTarget.Profile()) }

    // A change to any of the three keys cancels this effect and calls init again with the new
    // values.
    LaunchedEffect(cloudId, serverId, startScreen) {
        model.init(serverId, cloudId, startScreen)
    }

    AnimatedVisibility(
        visible = ui.connecting is Loading.Progress,
        enter = fadeIn(),
        exit = fadeOut(),
        content = {
            Loading.Progress()
        }
    )

    if (currentTarget != null) {

        var showNavigation by remember { mutableStateOf(false) }

        // Follows the top element of the backstack and updates the current screen
        LaunchedEffect(Unit) {
            // If App.backstack is still null when this runs, nothing is collected. The Unit key
            // stops the effect from running again, so the subscription is never made.
            // distinctUntilChangedBy skips pushes that keep the same route.
            App.backstack?.elements?.map { elements -> elements.all.first() }
                ?.distinctUntilChangedBy { it.interactionTarget.route }?.onEach {
                    Timber.d("nav onNavigate: ${it.id}")
                    currentTarget = it.interactionTarget
                    // The menu shows only when the target's isFullscreen is false. A null target
                    // also hides it.
                    showNavigation = currentTarget?.isFullscreen == false
                }?.launchIn(this)
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            NavigationView(
                modifier = Modifier.weight(1f),
                items = model.menuItemsInNavbar,
                selectionItem = currentTarget!!,
                showNavigation = showNavigation
            ) {
                // NavHostView reads its start target only on its first composition. Later changes
                // to currentTarget come from the back stack and do not rebuild it.
                NavHostView(currentTarget ?: NavTarget.Profile())
            }
            // The empty onClick makes this bar a notice only. It stays visible while hasConnection
            // is false.
            AnimatedVisibility(visible = ui.hasConnection.not()) {
                Button(
                    onClick = {},
                    elevation = null,
                    shape = CutCornerShape(0.dp),
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(text = stringResource(id = R.string.lbl_connecting))
                }
            }
        }
    }

    // rememberUpdatedState lets the observer below use the owner that was current when it was
    // added.
    val lifecycleOwner by rememberUpdatedState(LocalLifecycleOwner.current)

    DisposableEffect(Unit) {
        val lifecycle = lifecycleOwner.lifecycle
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    model.onLifecycleStart()
                }

                Lifecycle.Event.ON_STOP -> {
                    model.onLifecycleStop()
                }

                else -> {}
            }
        }
        // A lifecycle registry brings a new observer up to its current state. If the owner has
        // already started, ON_START is delivered at once, and onLifecycleStart runs.
        lifecycle.addObserver(lifecycleObserver)

        onDispose {
            // Removing the observer stops start and stop calls reaching the model once the shell
            // leaves composition.
            lifecycle.removeObserver(lifecycleObserver)
        }
    }
}

/**
 * The TV shell's frame: the side menu (while [showNavigation]) beside [content], with
 * [selectionItem] selected.
 */
@Composable
fun NavigationView(
    modifier: Modifier = Modifier,
    items: List<NavTarget>,
    selectionItem: NavTarget,
    showNavigation: Boolean,
    content: @Composable () -> Unit,
) {
    Row(modifier = modifier) {
        if (showNavigation) {
            SideNavigationView(
                items = items,
                modifier = Modifier.fillMaxHeight(),
                currentTarget = selectionItem,
                enabled = true,
            )
        }
        // weight(1f) gives the screen all the width the side menu does not use.
        Box(modifier = Modifier.weight(1f)) {
            content()
        }
    }
}

/**
 * The TV shell's screens: the app's back stack, starting at [startTarget] and assigned to
 * App.backstack, with the screen of its top target.
 */
@Composable
fun NavHostView(startTarget: NavTarget) {
    // With no keys, the back stack is created once per composition of this view. App.backstack is
    // set during that first composition, before any effect reads it.
    val node = remember {
        val backStack = BackStack<NavTarget>(startTarget)
        App.backstack = backStack
        NavHostNode(backStack, NodeContext.root())
    }
    node.Content(Modifier.fillMaxSize())
}
