/*
 * Two icon buttons sit on the start and end edges of a full-size box, vertically centred over the
 * video. Both fade in and out together with isVisible. Each click passes a fixed step to
 * onGoNeighborCamera, and the caller decides which camera that step reaches.
 */
package com.pelrafen.an4.ui.camera.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pelrafen.utils.ui.theme.Margin

/**
 * Buttons at both sides of the video that go to the previous (-1) or the next (+1) camera of the
 * list the camera was opened from. In landscape they keep a wider distance from the edges.
 */
@Composable
fun PrevNextButtons(
    modifier: Modifier = Modifier,
    isPortrait: Boolean,
    isVisible: Boolean,
    onGoNeighborCamera: (Int) -> Unit,
) {
    // The same inset is used on both sides, so the two buttons stay symmetric about the centre.
    val edge = if (isPortrait) Margin.s else Margin.l
    // fillMaxSize comes before the caller's modifier, so the box covers the whole area unless that
    // modifier narrows it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .then(modifier),
        contentAlignment = Alignment.Center,
    ) {
        // Both AnimatedVisibility blocks read the same isVisible, so one button never shows
        // without the other.
        AnimatedVisibility(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = edge),
            visible = isVisible,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            IconButton(
                onClick = { onGoNeighborCamera(-1) },
                content = ComposableSingletonsPrevNextButtons.previousIcon,
            )
        }
        AnimatedVisibility(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = edge),
            visible = isVisible,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            IconButton(
                onClick = { onGoNeighborCamera(1) },
                content = ComposableSingletonsPrevNextButtons.nextIcon,
            )
        }
    }
}
