/*
 * Builds the camera screen from two view models, one for the camera and one for its events, whose
 * LiveData is observed as Compose state. Lifecycle events from the current owner start both models
 * and forward start and stop, and disposal hands the views, the model and the observer to
 * CameraDisposeResult. Effects keyed on the video state, the rotation and the dewarp flag drive
 * one shared ExoVideoView and a VLC view that is created on first need. A ConstraintLayout inside
 * BoxWithConstraints places the overlays around the video box, and they share the local states for
 * fullscreen, the events panel, the filter, the content bounds, the detail event and the VMDA
 * shapes.
 */
package com.pelrafen.an4.ui.camera

import android.content.Intent
import com.pelrafen.an4.utils.media_export.MediaExportService
import android.content.res.Configuration
import androidx.annotation.OptIn
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.util.UnstableApi
import com.pelrafen.an4.App
import com.pelrafen.an4.ui.alerts.AlertsState
import com.pelrafen.an4.ui.camera.views.WatermarkView
import com.pelrafen.an4.ui.camera.views.withPrivacyMask
import com.pelrafen.an4.ui.cameraEvents.CameraEventsModel
import com.pelrafen.an4.ui.cameraEvents.CameraEventsState
import com.pelrafen.an4.ui.cameraEvents.CameraEventsView
import com.pelrafen.an4.ui.event.EventDetailDialog
import com.pelrafen.an4.ui.utils.MaterialDateTimePicker
import com.pelrafen.an4.utils.dewarper.DewarpView
import com.pelrafen.an4.utils.players.Player
import com.pelrafen.an4.utils.video.VideoView
import com.pelrafen.an4.utils.video.exo.ExoVideoView
import com.pelrafen.an4.utils.video.vlc.VlcVideoView
import com.pelrafen.model.axxonnext.events.Alert
import com.pelrafen.model.events.BaseEvent
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.theme.Size
import kotlinx.coroutines.delay

/**
 * The camera screen: the video with its toolbar and timeline over it, the PTZ, dewarp and
 * events-search modes, and the events panel below the video (beside it in landscape).
 */
@OptIn(UnstableApi::class)
@Composable
fun CameraView(
    serverId: Long = -1L,
    cameraId: String,
    storageId: String = "",
    targetTime: Long = 0L,
    targetState: Player.State = Player.State.Live,
) {
    val context = LocalContext.current
    // The effect below passes this holder, not the owner itself, to the disposal code, so the
    // owner can be read again when the effect is disposed.
    val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)
    // The analytics object is looked up once, when the composable first enters composition.
    val analytics = remember { App.component.analytics() }

    // The key joins the server id and the camera id, so each camera on each server gets its own
    // model in the store; for example, serverId 12 and cameraId "cam" give the key "12cam". The
    // factory ignores modelClass and casts whatever the component returns.
    val model = viewModel<CameraModel>(
        key = serverId.toString() + cameraId,
        factory = object : ViewModelProvider.Factory {
            // The cast is unchecked because create must return the generic T.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                App.component.cameraViewModel() as T
        },
    )
    // The "events" suffix keeps this key apart from the camera model's key for the same server and
    // camera.
    val eventsModel = viewModel<CameraEventsModel>(
        key = serverId.toString() + cameraId + "events",
        factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                App.component.cameraEventsModel() as T
        },
    )

    // Each default is used until its LiveData has a value, so the screen can compose before the
    // model has started.
    val stateCamera by model.state.observeAsState(CameraViewState())
    val stateTimeline by model.stateTimeline.observeAsState(TimelineState())
    val stateEdit by model.stateEdit.observeAsState(CameraEditState())
    val stateAlerts by model.stateAlerts.observeAsState(AlertsState())
    val stateEvents by eventsModel.screenState.observeAsState(CameraEventsState())
    // Recomputed only when stateAlerts changes; the toolbar and the detail dialog read the same
    // list.
    val activeAlarms = remember { derivedStateOf<List<Alert>> { stateAlerts.items } }

    // One player view of each kind lives as long as the screen. libVLC is started only when a
    // stream needs it (RTSP), so other cameras never load it.
    val exoVideoView = remember { ExoVideoView(context).apply { listener = model.videoViewListener } }
    // Stays null until the first RTSP URL arrives; the video effect creates the view and stores it
    // here, and that triggers a recomposition.
    val vlcVideoView = remember { mutableStateOf<VideoView?>(null) }
    val dewarpView = remember { DewarpView(context) }

    // Toggled by taps on the video; while true, the toolbar and the timeline are hidden.
    val fullscreen = remember { mutableStateOf(false) }
    // Either this flag or showFilter is enough to open the events panel, as eventsShown combines
    // them.
    val showEvents = remember { mutableStateOf(false) }
    val showFilter = remember { mutableStateOf(false) }
    // Written by the onGloballyPositioned listeners of the video box and player views, and read by
    // the top bars and the PTZ overlay.
    val contentBounds = remember { mutableStateOf(Rect.Zero) }
    // A non-null event opens EventDetailDialog at the bottom of the screen, and dismissing the
    // dialog sets this back to null.
    val detailEvent = remember { mutableStateOf<BaseEvent?>(null) }
    // The default zone spans 0.25 to 0.75 on both axes of the 0..1 range, so it is a centred
    // square half the size on each side.
    val vmdaZone = remember { mutableStateOf(Rect(0.25f, 0.25f, 0.75f, 0.75f)) }
    // The default line runs horizontally at y 0.5, from x 0.25 to x 0.75.
    val vmdaLine = remember { mutableStateOf(Offset(0.25f, 0.5f) to Offset(0.75f, 0.5f)) }
    val vmdaLineDirections = remember { mutableStateOf(true to true) }
    // The default transition pair puts one rectangle near the top-left corner and the other at the
    // opposite corner.
    val vmdaTransition = remember {
        mutableStateOf(Rect(0.1f, 0.1f, 0.4f, 0.4f) to Rect(0.6f, 0.6f, 0.9f, 0.9f))
    }

    // Keyed on cameraId, so a new camera id disposes the old observer and registers a new one.
    DisposableEffect(cameraId) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // A newly added observer receives every event up to the owner's current state, so
                // ON_CREATE and ON_START still arrive when the owner has already started.
                Lifecycle.Event.ON_CREATE -> {
                    model.start(
                        serverId = serverId,
                        cameraId = cameraId,
                        storageId = storageId,
                        targetTime = targetTime,
                        targetState = targetState,
                    )
                    // The events model is set up right after the camera model, for the same server
                    // and camera.
                    eventsModel.init(serverId, cameraId, null, true)
                }

                // Start and stop are forwarded as they happen, so the model can pause and resume
                // with the screen.
                Lifecycle.Event.ON_START -> model.onLifecycleStart()
                Lifecycle.Event.ON_STOP -> model.onLifecycleStop()
                else -> Unit
            }
        }
        // Registered once per cameraId; onDispose below is the only place it is removed.
        lifecycleOwner.value.lifecycle.addObserver(observer)
        onDispose {
            // When no VLC view was ever created, the Exo view is passed in both slots, so disposal
            // always receives a non-null view.
            CameraDisposeResult(
                cameraId = cameraId,
                vlcVideoView = vlcVideoView.value ?: exoVideoView,
                exoVideoView = exoVideoView,
                model = model,
                lifecycleObserver = observer,
                lifecycleOwnerDelegate = lifecycleOwner,
            ).dispose()
        }
    }

    // An export the timeline asked for runs in the export service, which reads the same keys.
    LaunchedEffect(stateCamera.startExportBundle) {
        // A null bundle means no export is pending. The effect is keyed on the bundle, so
        // recompositions with the same bundle do not start the service again.
        stateCamera.startExportBundle?.let {
            context.startService(Intent(context, MediaExportService::class.java).putExtras(it))
        }
    }

    // The model decides what is shown; the views only follow.
    LaunchedEffect(stateCamera.video) {
        // Each branch stops the other player before it starts one, so at most one of the two views
        // plays at a time.
        when (val video = stateCamera.video) {
            is VideoState.PlayData -> {
                vlcVideoView.value?.stop()
                exoVideoView.play(video.dataSource)
            }
            is VideoState.PlayUrl -> {
                if (video.url.startsWith("rtsp", ignoreCase = true)) {
                    // The VLC view is created once and then reused for every later RTSP URL.
                    val vlc = vlcVideoView.value
                        ?: VlcVideoView(context).also {
                            it.listener = model.videoViewListener
                            // The rotation effect ran while this view did not exist, so the new
                            // view has to take the current angle here.
                            it.rotationAngle = stateCamera.rotationAngle
                            vlcVideoView.value = it
                        }
                    exoVideoView.stop()
                    vlc.play(video.url, video.authHeader)
                } else {
                    vlcVideoView.value?.stop()
                    exoVideoView.play(video.url, video.authHeader)
                }
            }

            else -> {
                // Snapshots and every other state stop both players; the snapshot is drawn as an
                // image in the video box instead.
                exoVideoView.stop()
                vlcVideoView.value?.stop()
            }
        }
    }

    // Applies a new angle to both views. A VLC view created later gets its angle in the video
    // effect above.
    LaunchedEffect(stateCamera.rotationAngle) {
        exoVideoView.rotationAngle = stateCamera.rotationAngle
        vlcVideoView.value?.rotationAngle = stateCamera.rotationAngle
    }

    // Dewarping works on the shown frames, so the views pass them on only in that mode.
    LaunchedEffect(stateEdit.isDewarp) {
        // Turns frame delivery on or off in both views whenever dewarp mode changes.
        exoVideoView.requestFrames(stateEdit.isDewarp)
        vlcVideoView.value?.requestFrames(stateEdit.isDewarp)
    }

    // Counts the time since a restart was scheduled, for the retry overlay.
    val restartTimer = remember { mutableIntStateOf(0) }
    // The counter grows by 100 every 100 ms until it reaches the delay, so a delay of 3000 takes
    // 30 steps. A delay of 0 skips the loop, and the same delay set again does not restart it,
    // because the effect is keyed on the value.
    LaunchedEffect(stateTimeline.restartVideoDelay) {
        restartTimer.intValue = 0
        while (restartTimer.intValue < stateTimeline.restartVideoDelay) {
            delay(100)
            restartTimer.intValue += 100
        }
    }

    // Landscape puts the events panel beside the video; portrait puts it below.
    val albumLayout = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        // In portrait the events panel goes under a 16:9 video only when both fit.
        val hasPlaceForSlider = maxHeight >= maxWidth * 9 / 16 + Size.H2
        // The panel opens for either the events list or the filter.
        val eventsShown = showEvents.value || showFilter.value

        // Runs again whenever the free space, the orientation or the edit state changes.
        LaunchedEffect(hasPlaceForSlider, albumLayout, stateEdit) {
            EditModeReset(hasPlaceForSlider, albumLayout, stateEdit, model).run()
        }
        // Runs each time fullscreen flips, passing whether the screen is windowed together with
        // the showEvents flag.
        LaunchedEffect(fullscreen.value) {
            EventsHide(!fullscreen.value, showEvents).run()
        }

        // With events open in landscape the video is given half the width, so 800 dp becomes 400
        // dp; in portrait the height is halved instead. Both sizes animate.
        val animatedContentWidth by animateDpAsState(
            if (albumLayout && eventsShown) maxWidth / 2 else maxWidth
        )
        val animatedContentHeight by animateDpAsState(
            if (!albumLayout && eventsShown) maxHeight / 2 else maxHeight
        )

        // Every overlay is constrained to the video box (zoomView) or to the toolbar, so they
        // follow the animated video size.
        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            // Eleven references, one for each constrained child below.
            val (toolbar, zoomView, timeline, events, loader, retry, message, ptz, search,
                searchButton, neighbors) = createRefs()

            // The video; a tap shows or hides the toolbar and the timeline.
            Box(
                modifier = Modifier
                    .constrainAs(
                        zoomView,
                        ToolbarConstraints(
                            toolbar,
                            albumLayout,
                            animatedContentWidth,
                            animatedContentHeight,
                            showEvents
                        )
                    )
                    .onGloballyPositioned(ContentBoundsTopSetter(contentBounds))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = remember { FullscreenToggle(fullscreen) },
                    ),
            ) {
                // Picks what the video box shows from the video state; data sources and non-RTSP
                // URLs both use the Exo view.
                when (val video = stateCamera.video) {
                    is VideoState.Snapshot -> Image(
                        bitmap = video.bitmap.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit,
                    )

                    is VideoState.PlayData -> AndroidView(
                        factory = remember { ExoViewFactory(exoVideoView) },
                        modifier = Modifier
                            .fillMaxSize()
                            .withPrivacyMask(stateCamera.privacyMasks),
                        update = ExoSizeLogger,
                    )

                    is VideoState.PlayUrl -> {
                        // On the first composition with an RTSP URL the VLC view does not exist
                        // yet, so the Exo view is placed; storing the new view in the state then
                        // brings in the VLC branch.
                        val vlc = vlcVideoView.value
                        if (vlc != null && video.url.startsWith("rtsp", ignoreCase = true)) {
                            // Keyed on the view, so a different VLC instance gets a new factory.
                            AndroidView(
                                factory = remember(vlc) { VlcViewFactory(vlc) },
                                modifier = Modifier
                                    .fillMaxSize()
                                    .withPrivacyMask(stateCamera.privacyMasks)
                                    .onGloballyPositioned(PlayUrlBoundsListener(contentBounds)),
                                update = VlcSizeLogger,
                            )
                        } else {
                            // The Exo view is reused here, so switching between a data source and
                            // a URL keeps the same Android view.
                            AndroidView(
                                factory = remember { ExoViewFactory(exoVideoView) },
                                modifier = Modifier
                                    .fillMaxSize()
                                    .withPrivacyMask(stateCamera.privacyMasks)
                                    .onGloballyPositioned(PlayUrlBoundsListener(contentBounds)),
                                update = ExoSizeLogger,
                            )
                        }
                    }

                    else -> Unit
                }

                // The dewarped picture fades in over the video only in dewarp mode.
                AnimatedVisibility(
                    visible = stateEdit.isDewarp,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) { DewarpContent(dewarpView, stateCamera) }

                // The watermark is drawn over the video and the dewarp layer only when the text is
                // not empty.
                if (stateCamera.watermarkText.isNotEmpty()) {
                    WatermarkView(Modifier.fillMaxSize(), stateCamera.watermarkText, 14.sp)
                }
            }

            // Hidden in fullscreen, sliding up and out, and coming back when the video is tapped
            // again.
            AnimatedVisibility(
                modifier = Modifier.constrainAs(toolbar, TopAndCenterConstraint),
                visible = !fullscreen.value,
                enter = fadeIn() + slideInVertically(),
                exit = fadeOut() + slideOutVertically(),
            ) {
                // Returns content that is invoked with this AnimatedVisibility scope.
                TopBarsAnimatedContent(
                    stateEvents = stateEvents,
                    hasPlaceForSlider = hasPlaceForSlider,
                    albumLayout = albumLayout,
                    model = model,
                    activeAlarms = activeAlarms,
                    analytics = analytics,
                    context = context,
                    stateCamera = stateCamera,
                    eventsModel = eventsModel,
                    detailEvent = detailEvent,
                    contentBounds = contentBounds,
                    fullscreen = fullscreen,
                    showEvents = showEvents,
                    showFilter = showFilter,
                )(this)
            }

            // Besides fullscreen, the PTZ and dewarp modes also hide the timeline, and it slides
            // by its own full height.
            AnimatedVisibility(
                modifier = Modifier.constrainAs(timeline, ZoomViewBottomConstraints(zoomView)),
                visible = !fullscreen.value && !stateEdit.isPtz && !stateEdit.isDewarp,
                enter = fadeIn() + slideInVertically { it },
                exit = fadeOut() + slideOutVertically { it },
            ) {
                // Gets showEvents so the timeline can open the events panel.
                TimelineContent(stateTimeline, model, albumLayout, showEvents)(this)
            }

            // The panel slides in from the side in landscape and from the bottom otherwise, with
            // the offset mappers as the distance.
            AnimatedVisibility(
                modifier = Modifier.constrainAs(events, AlbumLayoutConstraint(albumLayout, zoomView)),
                visible = eventsShown,
                enter = if (albumLayout) slideInHorizontally(initialOffsetX = HalfWidthMapper) + fadeIn()
                else slideInVertically(initialOffsetY = HalfHeightMapper) + fadeIn(),
                exit = if (albumLayout) slideOutHorizontally(targetOffsetX = HalfWidthMapper) + fadeOut()
                else slideOutVertically(targetOffsetY = HalfHeightMapper) + fadeOut(),
            ) {
                // Click handlers are remembered, so the events view keeps the same callbacks
                // across recompositions.
                CameraEventsView(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colorScheme.background),
                    model = eventsModel,
                    expanded = eventsShown,
                    onEventClick = remember(model) { EventItemClickHandler(model) },
                    showFilterRequest = remember { ShowFilterSetter(showFilter) },
                )
            }

            // The PTZ controls are centred on the video and get contentBounds to relate touches to
            // the picture.
            AnimatedVisibility(
                modifier = Modifier.constrainAs(ptz, ZoomViewCenterConstraints(zoomView)),
                visible = stateEdit.isPtz,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                PtzContent(cameraId, contentBounds)(this)
            }

            // In events search mode the VMDA shapes are drawn over the video; they live in this
            // screen, so they survive the overlay hiding.
            AnimatedVisibility(
                modifier = Modifier.constrainAs(search, ZoomCenterConstraint(zoomView)),
                visible = stateEdit.isEvents,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                SearchTypeContent(
                    stateEvents,
                    vmdaZone,
                    vmdaLine,
                    vmdaLineDirections,
                    vmdaTransition
                )(this)
            }

            // The search button is shown at the bottom of the video only in events search mode.
            AnimatedVisibility(
                modifier = Modifier.constrainAs(searchButton, ZoomViewBottomFillConstraints(zoomView)),
                visible = stateEdit.isEvents,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // Opening a search changes showEvents or showFilter, and that opens the panel.
                CameraSearchButtonContent(eventsModel, showEvents, showFilter)(this)
            }

            AnimatedVisibility(
                modifier = Modifier.constrainAs(neighbors, ZoomViewCenterConstraints(zoomView)),
                visible = stateCamera.showGotoNeighbors,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // Gets fullscreen so the buttons can take it into account.
                PrevNextButtonsContent(stateEdit, model, fullscreen)(this)
            }

            // Shown only while the camera state reports progress.
            AnimatedVisibility(
                modifier = Modifier.constrainAs(loader, ZoomCenterConstraint(zoomView)),
                visible = stateCamera.loading is Loading.Progress,
                enter = fadeIn(),
                exit = fadeOut(),
                content = CenteredLoader,
            )

            // Visible while a restart delay is set and the counter has not caught up; with a delay
            // of 2000 it shows at 1500 and hides at 2000.
            AnimatedVisibility(
                modifier = Modifier.constrainAs(retry, ZoomViewCenterConstraints(zoomView)),
                visible = stateTimeline.restartVideoDelay > 0 && restartTimer.intValue < stateTimeline.restartVideoDelay,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // Gets the counter so the overlay can show how much time is left.
                RetryOverlay(stateTimeline, restartTimer, context)
            }

            // A null message becomes empty, and an empty message keeps the overlay hidden.
            val messageText = stateCamera.message.orEmpty()
            AnimatedVisibility(
                modifier = Modifier.constrainAs(message, ZoomViewTopStartConstraints(zoomView, toolbar)),
                visible = messageText.isNotEmpty(),
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                CameraMessageOverlay(messageText)(this)
            }
        }
    }

    // An alarm chosen from the toolbar opens over the screen.
    EventDetailDialog(
        event = detailEvent.value,
        list = activeAlarms.value,
        underCamera = true,
        onDismiss = { detailEvent.value = null },
    )

    // The time under the ruler opens the picker over the archive's days; a chosen time moves the
    // archive there.
    if (stateCamera.showPickerDialog) {
        // Runs each time the picker enters composition; a null storage id is sent as an empty
        // string.
        LaunchedEffect(Unit) { model.loadAllowedDays(model.player.archStorageId.orEmpty()) }
        // The picker starts at the timeline time and is limited to the archive interval and the
        // days loaded for it.
        MaterialDateTimePicker(
            millis = stateTimeline.time,
            allowedRange = stateTimeline.archiveInterval,
            list = stateTimeline.allowedPickerDays,
            onDismiss = model::hidePickerDialog,
            onSubmit = {
                model.hidePickerDialog()
                model.setTimeByUser(it)
            },
        )
    }
}
