/*
 * Renders one tile of a multi-camera grid and keeps a single embedded video view in step with a
 * per-camera CameraModel. CameraTileView gets the model, observes its view, timeline and alert
 * state, and uses effects to pass the caller's online flag, target state and play method into the
 * model. It also plays or stops the remembered ExoVideoView whenever the model's VideoState
 * changes. A lifecycle observer keyed on the camera id starts the model on ON_CREATE and relays
 * start, stop and destroy. MediaView chooses between a snapshot bitmap and that same view
 * instance, and the smaller composables draw the name, feature badges, alert count and a status
 * row.
 */
package com.pelrafen.an4.ui.camera.views

import android.annotation.SuppressLint
import android.os.Build
import androidx.annotation.OptIn
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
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
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.util.UnstableApi
import com.pelrafen.an4.App
import com.pelrafen.an4.ui.alerts.AlertsState
import com.pelrafen.an4.ui.camera.CameraModel
import com.pelrafen.an4.ui.camera.CameraViewState
import com.pelrafen.an4.ui.camera.Feature
import com.pelrafen.an4.ui.camera.TimelineState
import com.pelrafen.an4.ui.camera.VideoState
import com.pelrafen.an4.ui.camera.VideoState.Companion.isPlay
import com.pelrafen.an4.ui.utils.OverlappingRow
import com.pelrafen.an4.utils.players.Player
import com.pelrafen.an4.utils.video.exo.ExoVideoView
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.PulseOnGrow
import com.pelrafen.utils.ui.TextMarquee
import com.pelrafen.utils.ui.zoomOnFocus
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import timber.log.Timber

/**
 * Builds one tile for cameraId, defaulting to live playback over MP4_WS. A null playerState,
 * method or keyframes leaves the model's current setting untouched in the later effects, except on
 * ON_CREATE, where a null playerState falls back to Live.
 */
@OptIn(UnstableApi::class)
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun CameraTileView(
    modifier: Modifier = Modifier,
    sessionId: Long = -1,
    cameraId: String,
    isOnline: Boolean = true,
    playerState: Player.State? = Player.State.Live,
    method: Player.Method? = Player.Method.MP4_WS,
    keyframes: Boolean? = false,
    simplify: Boolean = false,
    onClick: () -> Unit,
) {
    // The key joins sessionId, cameraId and the "multicam" suffix, so session 3 with camera "demo"
    // gives "3demomulticam" and each tile keeps its own model across recompositions. The factory
    // ignores modelClass and returns the component's instance, hence the unchecked cast.
    val cameraViewModel = viewModel<CameraModel>(
        key = sessionId.toString() + cameraId + "multicam",
        factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return App.component.cameraViewModel() as T
            }
        },
    )

    // Each LiveData starts from an empty default state so the first frame can render before the
    // model emits anything.
    val camera: CameraViewState by cameraViewModel
        .state
        .observeAsState(initial = CameraViewState())
    val timeline: TimelineState by cameraViewModel
        .stateTimeline
        .observeAsState(initial = TimelineState())
    val alertState: AlertsState by cameraViewModel
        .stateAlerts
        .observeAsState(initial = AlertsState())
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // The view is created once and reused on every recomposition, and its listener sends playback
    // events back to the model. MediaView embeds this same instance, so play and stop here change
    // what is shown there.
    val view: ExoVideoView = remember {
        ExoVideoView(context).apply {
            listener = cameraViewModel.videoViewListener
            fitWidth = true
        }
    }

    LaunchedEffect(isOnline) { cameraViewModel.setIsOnline(isOnline) }

    // Switching the model to MJPEG stops any playback running in the shared view; other methods do
    // nothing in this effect.
    LaunchedEffect(key1 = camera.playMethod) {
        if (camera.playMethod == Player.Method.MJPEG) {
            view.stop()
        }
    }

    // Holds the previous VideoState so that a later Snapshot stops the view only when it was
    // playing before.
    var oldMediaState: VideoState? by remember { mutableStateOf(null) }

    LaunchedEffect(camera.video) {
        // On API 23 and below nothing is played or stopped, and oldMediaState is never updated
        // because the early return skips the assignment.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) return@LaunchedEffect

        when (val mediaState = camera.video) {
            is VideoState.PlayData -> {
                Timber.d("start playback from ${mediaState.dataSource.javaClass.simpleName}")
                view.play(mediaState.dataSource)
            }

            is VideoState.PlayUrl -> {
                Timber.d("play url ${mediaState.url}")
                view.play(mediaState.url, mediaState.authHeader)
            }

            is VideoState.Snapshot -> {
                // isPlay is called on a nullable receiver, because oldMediaState is still null on
                // the first run.
                if (oldMediaState.isPlay()) view.stop()
            }

            else -> {
                Timber.d("stop playback")
                view.stop()
            }
        }
        oldMediaState = camera.video
    }

    LaunchedEffect(camera.rotationAngle) {
        view.rotationAngle = camera.rotationAngle
    }

    // Because the effect is keyed on cameraId, a new id removes the old observer and registers a
    // fresh one. addObserver brings a new observer up to the owner's current state, so a tile
    // composed on a screen that is already resumed still gets ON_CREATE and ON_START.
    DisposableEffect(cameraId) {
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            when (event) {
                // playerState and keyframes are read when the observer is created; later changes
                // arrive through the setTargetState and setPlayMethodOneTime effects below.
                Lifecycle.Event.ON_CREATE -> cameraViewModel.start(
                    cameraId = cameraId,
                    targetState = playerState ?: Player.State.Live,
                    keyframes = keyframes,
                    multicam = true
                )

                Lifecycle.Event.ON_START -> cameraViewModel.onLifecycleStart()
                Lifecycle.Event.ON_STOP -> cameraViewModel.onLifecycleStop()
                Lifecycle.Event.ON_DESTROY -> cameraViewModel.onLifecycleDestroy()

                else -> Unit
            }
        }

        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)

        // When the tile leaves composition while the owner is still started, ON_STOP will never
        // reach the removed observer, so stop is sent here to keep start and stop paired. No
        // destroy call is made.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
            if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                cameraViewModel.onLifecycleStop()
            }
        }
    }

    LaunchedEffect(playerState) {
        if (playerState != null) cameraViewModel.setTargetState(playerState)
    }

    // This effect runs again when either method or keyframes changes, and sends both values
    // together.
    LaunchedEffect(method, keyframes) {
        if (method != null) cameraViewModel.setPlayMethodOneTime(method, keyframes)
    }

    Surface(
        modifier = Modifier
            .zoomOnFocus()
            .then(modifier),
        shape = RoundedCornerShape(10.dp),
        color = MaterialTheme.colorScheme.surfaceVariant,
    ) {
        // Keyed on the access flags, not the whole state, so a new frame does not restart the
        // detector in the middle of a tap; a tap calls the latest onClick.
        val currentOnClick by rememberUpdatedState(onClick)
        BoxWithConstraints(
            modifier = Modifier.pointerInput(camera.accessLive || camera.accessArchive) { detectCameraTaps(camera) { currentOnClick() } },
            content = CameraTileBoxContent(simplify, camera, timeline, view, alertState)
        )
    }
}

/**
 * Shows a Snapshot as a cropped full-size bitmap and embeds the shared video view for PlayData or
 * PlayUrl; any other state draws only the overlays.
 */
@Composable
fun MediaView(
    modifier: Modifier = Modifier,
    state: CameraViewState,
    tlstate: TimelineState,
    videoView: ExoVideoView,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .then(modifier),
        contentAlignment = Alignment.Center,
    ) {
        when (val mediaState = state.video) {
            is VideoState.Snapshot -> {
                Image(
                    bitmap = mediaState.bitmap.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }

            is VideoState.PlayData, is VideoState.PlayUrl -> {
                // The privacy masks are drawn over the video using the theme background colour.
                val vvModifier = Modifier
                    .fillMaxSize()
                    .withPrivacyMask(
                        state.privacyMasks,
                        MaterialTheme.colorScheme.background
                    )
                // The factory hands back the existing view instead of creating one. onRelease
                // stops playback when the AndroidView leaves composition, for example when the
                // state turns into a Snapshot.
                AndroidView(
                    factory = {
                        videoView
                    },
                    modifier = vvModifier,
                    onRelease = { exoVideoView ->
                        exoVideoView.stop()
                    },
                )
            }

            else -> Unit
        }

        // The watermark is drawn above the media, and only when its text is not empty.
        if (state.watermarkText.isNotEmpty()) {
            WatermarkView(
                Modifier,
                state.watermarkText,
                10.sp
            )
        }

        AnimatedVisibility(
            visible = false,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {

        }

        // The cast runs only after the `is` check in the same && expression succeeds, so it is
        // reached only for a Loading.Progress.
        AnimatedVisibility(
            visible = tlstate.playerProgress is Loading.Progress && (tlstate.playerProgress as Loading.Progress).isInteterminate,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {

        }
    }
}

/**
 * Shows the camera name, with a play-triangle prefix while state.video reports playing.
 */
@Composable
internal fun CameraName(
    modifier: Modifier = Modifier,
    state: CameraViewState,
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Row(
            modifier = Modifier.align(Alignment.Center),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the marquee all the row width that is left, so a long name is
            // limited to the tile's width.
            TextMarquee(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = Margin.T)
                    .wrapContentSize(),
                text = buildString {
                    append(
                        when {
                            state.video.isPlay() -> "\u25b6 "
                            else -> ""
                        }
                    )
                    append(state.name)
                },
                fontSize = MaterialTheme.typography.bodyLarge.fontSize,
            )
        }
    }
}

/**
 * Draws the features as badges that overlap by Margin.T, each one rendered by the shared
 * featureBadge lambda.
 */
@Composable
fun FeaturesRow(
    modifier: Modifier = Modifier,
    features: Collection<Feature>,
) {
    OverlappingRow(
        modifier = Modifier
            .height(Size.T)
            .padding(Margin.T)
            .then(modifier),
        items = features,
        margin = Margin.S,
        negativeSpacing = Margin.T,
        itemContent = ComposableSingletonsCameraTileView.featureBadge,
    )
}

/**
 * Hidden whenever alertsCount is zero or negative. The count is also passed as PulseOnGrow's grow
 * value, with growTo set to 1.3f.
 */
@Composable
internal fun AlertsItem(
    modifier: Modifier = Modifier,
    alertsCount: Int,
) {
    AnimatedVisibility(
        modifier = Modifier
            .height(Size.T)
            .then(modifier),
        visible = alertsCount > 0,
    ) {
        PulseOnGrow(
            growTo = 1.3f,
            grow = alertsCount,
        ) {
            // AlertsItemCountContent returns a composable lambda, and it is called at once.
            AlertsItemCountContent(alertsCount)()
        }
    }
}

/**
 * The icon has no content description, so the text alone carries the state for accessibility.
 */
@Composable
internal fun CameraState(
    modifier: Modifier = Modifier,
    imageVector: ImageVector,
    text: String,
) {
    Row(
        modifier = Modifier
            .padding(Margin.M)
            .then(modifier),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = imageVector,
            contentDescription = null,
        )
        Spacer(modifier = Modifier.size(Margin.M))
        Text(
            text = text,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

/**
 * Previews the tile with camera "demo" in session 0, using the default playback parameters.
 */
@Preview
@Composable
private fun PreviewCamera() {
    CameraTileView(
        sessionId = 0,
        cameraId = "demo",
        onClick = { },
    )
}
