/*
 * Builds a Compose detail panel for a map item that shows a camera: title lines, live video, the
 * camera's detector events, alerts and object actions, stacked in one lazy column. MapItemDetails
 * gets a CameraModel keyed by id plus cameraId and starts it in Live state whenever cameraId
 * changes. It ties the model's start and stop to the screen's resume and pause, and stops playback
 * when it leaves composition. Detectors and ObjectActions each get their own view model through a
 * factory backed by App.component, while Alerts and Video read from the shared CameraModel. Event
 * tiles open EventDetailDialog through a local clickedEvent state that the dialog's dismiss
 * clears.
 */
package com.pelrafen.an4.ui.multicam.views

import android.annotation.SuppressLint
import android.os.Build
import androidx.annotation.OptIn
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.util.UnstableApi
import com.pelrafen.an4.App
import com.pelrafen.an4.ui.actions.ObjectActionsModel
import com.pelrafen.an4.ui.actions.ObjectActionsState
import com.pelrafen.an4.ui.camera.CameraModel
import com.pelrafen.an4.ui.camera.CameraViewState
import com.pelrafen.an4.ui.camera.TimelineState
import com.pelrafen.an4.ui.camera.VideoState
import com.pelrafen.an4.ui.camera.views.MediaView
import com.pelrafen.an4.ui.detectors.Appearance
import com.pelrafen.an4.ui.detectors.DetectorsModel
import com.pelrafen.an4.ui.detectors.EventsState
import com.pelrafen.an4.ui.event.Action
import com.pelrafen.an4.ui.event.EventDetailDialog
import com.pelrafen.an4.ui.utils.events.EventsRow
import com.pelrafen.an4.utils.AxxonNextEventSmartType
import com.pelrafen.an4.utils.players.Player
import com.pelrafen.an4.utils.video.exo.ExoVideoView
import com.pelrafen.model.axxonnext.events.Alert
import com.pelrafen.model.events.BaseEvent
import com.pelrafen.utils.ui.Chip
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import com.google.accompanist.flowlayout.FlowCrossAxisAlignment
import com.google.accompanist.flowlayout.FlowRow
import timber.log.Timber

@Composable
private fun Alerts(
  list: List<Alert>
) {
  // Holds the tapped event, and null means nothing is selected. EventDetailDialog sits outside the
  // isNotEmpty check, so it is composed on every pass with whatever this holds.
  var clickedEvent: BaseEvent? by remember { mutableStateOf(null) }
  if (list.isNotEmpty()) {
    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      Spacer(modifier = Modifier.size(Margin.L))
      Text(text = "Alerts", style = MaterialTheme.typography.headlineSmall)
      Spacer(modifier = Modifier.size(Margin.M))
      EventsRow(
        events = list,
        appearance = Appearance.TILE
      ) { action, event ->
        when (action) {
          is Action.Click -> {
            // Returns true only for clicks; every other action returns false.
            clickedEvent = event
            true
          }

          else -> false
        }
      }
    }
  }
  EventDetailDialog(
    event = clickedEvent,
    list = list,
    onDismiss = { clickedEvent = null },
  )
}

@Composable
private fun Detectors(cameraId: String) {
  val context = LocalContext.current
  // remember keeps prefs and the smart-type helper across recompositions, so they are built once
  // per composition rather than on every pass.
  val prefs = remember { App.component.prefs() }
  val smartEventType = remember { AxxonNextEventSmartType(context) }
  // The key joins the server id and the camera id, so server 7 with camera "cam1" gives "7cam1",
  // and each server and camera pair gets its own DetectorsModel. init runs only when the factory
  // creates the model, not on later recompositions.
  val model = viewModel<DetectorsModel>(
    key = prefs.serverId.toString() + cameraId,
    factory = object : ViewModelProvider.Factory {
      override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return (App.component.detectorsModel()
          .apply {
            this.init(
              prefs.serverId, cameraId, smartEventType
            )
          } as T)
      }
    }
  )
  val state by model.state.observeAsState(EventsState())

  var clickedEvent: BaseEvent? by remember { mutableStateOf(null) }

  // The effect is keyed on the model and runs again when the model changes. Reading .value gives
  // the latest lifecycle owner without restarting the effect.
  val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)

  // Events start and stop on ON_START and ON_STOP, while MapItemDetails drives its camera model on
  // ON_RESUME and ON_PAUSE instead.
  DisposableEffect(key1 = model) {
    val observer = LifecycleEventObserver { _, event ->
      when (event) {
        Lifecycle.Event.ON_START -> {
          model.onLifecycleStart()
        }
        Lifecycle.Event.ON_STOP -> {
          model.onLifecycleStop()
        }
        else -> Unit
      }
    }
    lifecycleOwner.value.lifecycle.addObserver(observer)
    onDispose {
      lifecycleOwner.value.lifecycle.removeObserver(observer)
    }
  }

  // Visibility and the dialog's list come from model.events, while the loading and paging flags
  // come from the observed state.
  if (model.events.isNotEmpty()) {
    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      Spacer(modifier = Modifier.size(Margin.L))
      Text(text = "Events", style = MaterialTheme.typography.headlineSmall)
      Spacer(modifier = Modifier.size(Margin.M))
      EventsRow(
        events = model.events,
        loading = state.loading,
        onLoadMore = { model.loadNextPage() },
        appearance = Appearance.TILE,
        canPaginate = state.canPaginate,
      ) { action, event ->
        when (action) {
          is Action.Click -> {
            clickedEvent = event
            true
          }
          else -> false
        }
      }
    }
  }
  EventDetailDialog(
    event = clickedEvent,
    list = model.events,
    onDismiss = { clickedEvent = null },
  )
}

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@OptIn(markerClass = [UnstableApi::class])
@Composable
fun MapItemDetails(
  modifier: Modifier = Modifier,
  id: Long = -1,
  cameraId: String = "",
  onCameraClick: () -> Unit = {},
) {
  // With id 12 and cameraId "cam1" the key is "12cam1". The defaults -1 and "" give "-1".
  val key = id.toString() + cameraId
  val model = viewModel<CameraModel>(
    key = key,
    factory = object : ViewModelProvider.Factory {
      override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return (App.component.cameraViewModel() as T)
      }
    })
  val state by model.state.observeAsState(initial = CameraViewState())
  val lifecycleOwner = LocalLifecycleOwner.current

  // The effect restarts only when cameraId changes. The previous run's onDispose stops playback
  // and detaches its observer before the new run starts the model live for the new camera.
  DisposableEffect(key1 = cameraId) {
    Timber.d("init: $cameraId")
    model.start(cameraId = cameraId, targetState = Player.State.Live)
    val observer = LifecycleEventObserver { _, event ->
      when (event) {
        Lifecycle.Event.ON_RESUME -> {
          model.onLifecycleStart()
        }
        Lifecycle.Event.ON_PAUSE -> {
          model.onLifecycleStop()
        }
        else -> Unit
      }
    }
    lifecycleOwner.lifecycle.addObserver(observer)
    // Disposal calls onLifecycleStop even if ON_PAUSE already called it, then removes the observer
    // so the model stops getting lifecycle events.
    onDispose {
      model.stopPlayback()
      model.onLifecycleStop()
      lifecycleOwner.lifecycle.removeObserver(observer)
    }
  }

  Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
    modifier = Modifier
      .padding(horizontal = Margin.spacing)
      .then(modifier)
  ) {
    Spacer(modifier = Modifier.size(Margin.M))

    Titles(state)

    // Every section is an item of the same LazyColumn. Detectors and ObjectActions obtain their
    // own view models when their items are composed.
    LazyColumn(contentPadding = PaddingValues(top = Margin.T, bottom = Margin.spacing)) {
      item {
        Spacer(modifier = Modifier.size(Margin.L))
        Video(model, onCameraClick = onCameraClick)
      }
      item {
        Detectors(cameraId)
      }
      item {
        // Reads stateAlerts.value directly. A null value falls back to an empty list, and then
        // Alerts composes only its dialog.
        val state = model.stateAlerts.value
        Alerts(state?.items ?: listOf())
      }
      item {
        ObjectActions(cameraId)
      }
    }
  }
}

@Composable
fun ObjectActions(cameraId: String) {
  // The view model has no key, so the same ObjectActionsModel serves every camera under one owner.
  // The LaunchedEffect below re-inits it when cameraId changes.
  val model = viewModel<ObjectActionsModel>(
    factory = object : ViewModelProvider.Factory {
      override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return (App.component.objectActionsModel() as T)
      }
    }
  )
  val state by model.state.observeAsState(initial = ObjectActionsState())

  // init runs in a coroutine on the first composition and again on each cameraId change. Until the
  // LiveData emits, state is an empty ObjectActionsState().
  LaunchedEffect(key1 = cameraId) {
    model.init(cameraId)
  }

  if (state.actions.isNotEmpty()) {
    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      Spacer(modifier = Modifier.size(Margin.L))
      Text(text = "Actions", style = MaterialTheme.typography.headlineSmall)
      Spacer(modifier = Modifier.size(Margin.M))
      FlowRow(
        mainAxisSpacing = Margin.M,
        crossAxisSpacing = Margin.M,
        crossAxisAlignment = FlowCrossAxisAlignment.End,
      ) {
        // Each chip runs its action by passing the action's id to the model.
        state.actions.forEach { it ->
          Chip(value = it.name, onClick = {
            model.execute(it.id())
          })
        }
      }
    }
  }
}

@Composable
private fun Titles(state: CameraViewState) {
  Text(
    text = state.name,
    style = MaterialTheme.typography.headlineSmall,
    fontWeight = FontWeight.SemiBold
  )
  // orEmpty turns a null comment into "", so the toString below runs only on a non-null, non-empty
  // comment.
  if (state.cameraInfo?.comment.orEmpty().isNotEmpty()) {
    Text(
      text = state.cameraInfo?.comment.toString(),
      style = MaterialTheme.typography.titleMedium
    )
  }
  // The list is rebuilt only when cameraInfo changes. Null and empty fields are dropped, so vendor
  // "V", model "M" and an empty ipAddress give "V • M".
  val info = remember(state.cameraInfo) {
    listOf(
      state.cameraInfo?.vendor,
      state.cameraInfo?.model,
      state.cameraInfo?.ipAddress,
    ).filterNotNull()
      .filter { it.isNotEmpty() }
      .joinToString(" • ")
  }
  if (info.isNotEmpty()) {
    Text(text = info, style = MaterialTheme.typography.titleMedium)
  }
}

@Composable
private fun Video(model: CameraModel, onCameraClick: () -> Unit) {
  val context = LocalContext.current
  val state by model.state.observeAsState(CameraViewState())
  val stateTimeline by model.stateTimeline.observeAsState(TimelineState())
  // Created once per composition; the listener is bound to the model passed most recently.
  val videoView = remember {
    ExoVideoView(context)
  }.apply { listener = model.videoViewListener }
  // The effect is relaunched each time state.video changes. Only PlayUrl starts playback, and any
  // other video state leaves the view as it is.
  LaunchedEffect(key1 = state.video, block = {
    // no playback on API 23 and below
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
      // On API 23 and below the effect returns early, so the view never receives a URL there.
      return@LaunchedEffect
    }
    state.video.let {
      if (it is VideoState.PlayUrl) {
        Timber.d("play url ${it.url}")
        videoView.play(it.url, it.authHeader)
      }
    }
  })
  // Width fills the parent up to Size.H2, and the height follows the 16:9 ratio, so a width of 320
  // gives a height of 180. The whole clipped area forwards taps to onCameraClick.
  MediaView(
    modifier = Modifier
      .fillMaxWidth()
      .widthIn(max = Size.H2)
      .aspectRatio(16 / 9f)
      .clip(MaterialTheme.shapes.medium)
      .clickable(onClick = onCameraClick),
    state,
    stateTimeline,
    videoView,
  )
}
