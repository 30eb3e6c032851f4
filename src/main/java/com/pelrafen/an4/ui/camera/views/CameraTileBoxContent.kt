/*
 * Builds the content of a camera tile: a 16:9 media view, plus, when the tile is wide enough and
 * not simplified, overlays for its name, an inactive or offline status, active features, and an
 * alerts count with the info text. The returned lambda runs inside a BoxWithConstraints so it can
 * read maxWidth. All overlays sit in one ConstraintLayout, placed by constraints built relative to
 * the media view's reference.
 */
package com.pelrafen.an4.ui.camera.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.rounded.LinkOff
import androidx.compose.material.icons.rounded.VideocamOff
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.alerts.AlertsState
import com.pelrafen.an4.ui.camera.CameraViewState
import com.pelrafen.an4.ui.camera.TimelineState
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.an4.utils.video.exo.ExoVideoView
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

/**
 * Returns a composable lambda instead of composing directly, so the caller supplies the
 * BoxWithConstraintsScope receiver whose maxWidth decides whether overlays appear.
 */
internal fun CameraTileBoxContent(
    simpify: Boolean,
    state: CameraViewState,
    tlstate: TimelineState?,
    exoVideoView: ExoVideoView,
    alstate: AlertsState,
): @Composable BoxWithConstraintsScope.() -> Unit = {
    // Overlays are shown only when the tile is wide enough
    val hasPlace = !simpify && maxWidth > Size.H

    val alignMid = Modifier
        .fillMaxSize()
        .padding(
            start = if (hasPlace) Margin.T else 0.dp,
            top = if (hasPlace) Margin.T else 0.dp,
            end = if (hasPlace) Margin.T else 0.dp,
        )

    ConstraintLayout(
        modifier = alignMid,
    ) {
        val (cameraView, cameraName, features, stack, cameraState, placeholder) = createRefs()
        // The media view is the anchor for every overlay constraint below; tlstate must be
        // non-null here, because the !! throws otherwise.
        MediaView(
            modifier = Modifier
                .aspectRatio(16f / 9f)
                .constrainAs(cameraView, ParentEdgesConstraints)
                .clip(RoundedCornerShape(8.dp))
                .background(MaterialTheme.colorScheme.surface),
            state = state,
            tlstate = tlstate!!,
            videoView = exoVideoView,
        )

        val progressBuffer = state.buffer.cap

        if (hasPlace) {
            // Keyed on the media view reference, so the constraint set is rebuilt only when that
            // reference changes and not on every recomposition.
            val modNamePosition = remember(cameraView) { MediaBottomConstraints(cameraView) }
            CameraName(
                modifier = Modifier
                    .constrainAs(cameraName, modNamePosition)
                    .height(Size.T),
                state = state,
            )
            // Branch order sets priority: a disabled camera shows only the not-active state even
            // if it is also offline, and an enabled online camera shows no status overlay.
            when {
                !state.enabled -> {
                    val modNotActivePosition =
                        remember(cameraView) { CenterOnMedia(cameraView) }
                    CameraState(
                        modifier = Modifier
                            .constrainAs(cameraState, modNotActivePosition),
                        imageVector = Iconz.VideocamOff,
                        text = stringResource(R.string.not_active),
                    )
                }

                !state.isOnline -> {
                    val modOfflinePosition =
                        remember(cameraView) { OfflineCenterOnMedia(cameraView) }
                    CameraState(
                        modifier = Modifier
                            .constrainAs(cameraState, modOfflinePosition),
                        imageVector = Iconz.LinkOff,
                        text = stringResource(R.string.no_connection),
                    )
                }

                else -> {}
            }

            val posFeatures = remember(cameraView) { MediaTopStartConstraints(cameraView) }
            // Only features whose map value is true are passed, as their keys; for example
            // {a=true, b=false} gives [a].
            FeaturesRow(
                modifier = Modifier
                    .constrainAs(features, posFeatures),
                features = state.features.filter { it.value }.map { it.key },
            )

            val modStackPosition =
                remember(cameraView) { MediaTopEndConstraints(cameraView) }
            // Stacks the alerts count and the info text vertically at the media view's top end,
            // spaced by Margin.T.
            Column(
                modifier = Modifier
                    .constrainAs(stack, modStackPosition),
                verticalArrangement = Arrangement.spacedBy(Margin.T),
                horizontalAlignment = Alignment.Start
            ) {
                // Shows the size of the whole alerts list as the count.
                AlertsItem(
                    alertsCount = alstate.items.size,
                )
                FpsView(text = state.info.toString())
            }
        }
    }
}
