/*
 * Debug and test screens built with Jetpack Compose. The public DebugView shows only
 * DebugViewConfig, which reads a Dagger-provided debug model and displays its loading status.
 * DebugViewSingle drives the same model: it starts the model when it enters composition, stops it
 * when it leaves, and lists camera and media info from the observed state. The remaining
 * composables are standalone experiments for a grid of video views, lifecycle event forwarding, a
 * click counter and window-inset padding, and they share no state with each other.
 */
package com.pelrafen.an4.ui.debug

import android.annotation.SuppressLint
import androidx.annotation.OptIn
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.util.UnstableApi
import com.pelrafen.an4.App
import com.pelrafen.an4.utils.daggerViewModel
import com.pelrafen.an4.utils.players.PlayerBase
import com.pelrafen.an4.utils.video.VideoView
import com.pelrafen.an4.utils.video.exo.ExoVideoView
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.verticalScrollbar
import timber.log.Timber

/**
 * Public entry point for the debug screen; it adds no layout of its own and shows only the config
 * variant.
 */
@Composable
@OptIn(UnstableApi::class)
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
fun DebugView() {
    DebugViewConfig()
}

@OptIn(UnstableApi::class)
@Composable
private fun DebugViewConfig() {
    // The lambda tells daggerViewModel how to build the model from the app's component, so the
    // instance comes from App.component.debugModel().
    val model = daggerViewModel { App.component.debugModel() }
    // LiveData may not have a value yet, so the first frame uses DebugState() defaults; each new
    // value the model posts triggers a recomposition.
    val state by model.state.observeAsState(initial = DebugState())

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(Margin.s),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(text = "Status: ${state.loading}")
    }
}

@Composable
private fun DebugViewMulti() {
    val context = LocalContext.current
    // The same grid state goes to both the grid and the scrollbar modifier, so the scrollbar
    // follows the grid's scroll position.
    val state = rememberLazyGridState()
    val play = remember { mutableStateOf(false) }
    val list = emptyList<Int>()
    Box(contentAlignment = Alignment.TopStart) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.fillMaxSize().verticalScrollbar(state, 2),
            state = state,
            contentPadding = PaddingValues(Margin.s),
            verticalArrangement = Arrangement.spacedBy(Margin.s),
            horizontalArrangement = Arrangement.spacedBy(Margin.s)
        ) {
            // Items are keyed by position, so state remembered inside a cell belongs to that index
            // and not to the element at it.
            itemsIndexed(list, key = { index, _ -> index }) { index, _ ->
                var status by remember { mutableStateOf("") }
                var info by remember { mutableStateOf<PlayerBase.Info?>(null) }
                var videoView by remember { mutableStateOf<VideoView?>(null) }
                Column {
                    // The factory runs once when each AndroidView is created, and it also stores
                    // the new view in that cell's videoView state.
                    AndroidView(factory = { ExoVideoView(context).also { videoView = it } })
                    Text(text = "$index: $status")
                    info?.let { Text(text = it.toString()) }
                }
            }
        }
        // Flipping play recomposes the button so that its label switches between "play" and
        // "stop".
        Button(onClick = {
            play.value = play.value.not()
        }, modifier = Modifier.align(Alignment.BottomCenter)) {
            Text(text = if (play.value) "stop" else "play")
        }
    }
}

@OptIn(UnstableApi::class)
@Composable
private fun DebugViewSingle() {
    val model = daggerViewModel { App.component.debugModel() }
    val state by model.state.observeAsState(initial = DebugState())
    // Toggled by the Recreate button; hiding it fades the card out and removes its content, and
    // showing it again composes the card from scratch.
    val visible = remember {
        mutableStateOf(true)
    }
    // Keyed on Unit, so start runs once when this composable enters composition and stop runs when
    // it leaves; recompositions do not restart it. Because the Stop button also calls stop, stop
    // can run twice in one session.
    DisposableEffect(key1 = Unit) {
        model.start()
        onDispose {
            model.stop()
        }
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(Margin.s),
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = "Status: ${state.loading}")

        Row(
            horizontalArrangement = Arrangement.spacedBy(Margin.s),
            verticalAlignment = Alignment.Top
        ) {
            // Each button calls the model directly; any result comes back only through the
            // observed state.
            Button(onClick = { model.playLive() }) {
                Text(text = "Live")
            }
            Button(onClick = { model.stop() }) {
                Text(text = "Stop")
            }
            Button(onClick = { visible.value = !visible.value }) {
                Text(text = "Recreate")
            }
        }

        // The card is shown only once state holds a non-empty cameraId.
        if (state.cameraId.isNotEmpty()) {
            AnimatedVisibility(visible = visible.value, enter = fadeIn(), exit = fadeOut()) {
                Card(elevation = CardDefaults.elevatedCardElevation(defaultElevation = 0.dp)) {

                    Text(text = "cameraId: ${state.cameraId}")
                    // An empty debugInfo shows a placeholder; otherwise each entry is printed as
                    // "key: value", for example an entry with key "codec" prints "codec: "
                    // followed by its value.
                    if (state.debugInfo.isEmpty()) {
                        Text(text = "video not available")
                    } else {
                        Text(text = "Media info")
                        state.debugInfo.forEach {
                            Text(text = "${it.key}: ${it.value}")
                        }
                    }
                }
            }

        }
    }
}

@Composable
private fun Lifecycle(onEvent: (state: Lifecycle.Event) -> Unit) {
    // rememberUpdatedState lets the effect read the current lifecycle owner without taking the
    // owner as its key.
    val currentLifecycleOwner by rememberUpdatedState(LocalLifecycleOwner.current)

    // Keyed on Unit, so the observer is registered once, and onEvent is the lambda passed at that
    // first composition. onDispose removes the observer so that it does not outlive the
    // composable.
    DisposableEffect(Unit) {
        val observer = LifecycleEventObserver { _, event ->
            Timber.d("lifycycle event: ${event.name}")
            onEvent.invoke(event)
        }

        currentLifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            currentLifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

@Composable
private fun TestDialogs() {
    // mutableIntStateOf holds a primitive int; the count survives recomposition but resets when
    // the screen leaves composition.
    val state = remember {
        mutableIntStateOf(0)
    }
    // The content applies the scaffold's padding, so the column starts below the top bar.
    Scaffold(
        topBar = { TopAppBar(title = { Text(text = "Test showDialog") }) },
        content = { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(Margin.m)
            ) {
                // Each click raises the count by one, and the Text below it recomposes to show the
                // new value.
                Button(onClick = { state.intValue = state.intValue + 1 }) {
                    Text(text = "click")
                }
                Text(text = "click count: ${state.intValue}")
            }
        }
    )
}

@Composable
private fun TestInsets() {
    // The three labels compare inset handling. Modifiers apply in order: the outer Margin.s
    // padding comes first, then the background, then the inset padding, so the coloured area grows
    // by the system bar heights. For example, navigationBarsPadding adds the navigation bar height
    // inside the background, below the text.
    Scaffold(
        topBar = { TopAppBar(title = { Text(text = "Test insets") }) },
        content = {
            Column(
                verticalArrangement = Arrangement.spacedBy(Margin.m),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(vertical = Margin.l),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "Bottom edge to edge",
                    modifier = Modifier
                        .padding(Margin.s)
                        .background(MaterialTheme.colorScheme.onError)
                        .navigationBarsPadding()
                )
                Text(
                    text = "head and bottom edge to edge",
                    modifier = Modifier
                        .padding(Margin.s)
                        .background(MaterialTheme.colorScheme.onError)
                        .statusBarsPadding()
                        .navigationBarsPadding()
                )
                // Has no inset padding, so it serves as the baseline for comparing the two labels
                // above.
                Text(
                    text = "base system bars",
                    modifier = Modifier
                        .padding(Margin.s)
                        .background(MaterialTheme.colorScheme.onError)
                )
                // A fixed 200dp block in the error colour as a size and colour reference.
                Box(
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.error)
                        .size(200.dp)
                )
            }
        }
    )
}
