/*
 * Draws a circular map marker, a gray disc with a white outline and a shadow, and layers
 * MarkerState for the Online and Lost states over it. The lambda is built once in an object and
 * reused by every caller.
 */
package com.pelrafen.an4.ui.multicam.views

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.pelrafen.model.axxonnext.OnlineState
import com.pelrafen.utils.ui.theme.Margin

internal object ComposableSingletonsMapItems {
    internal val defaultMarker: @Composable BoxScope.() -> Unit = {
        Box(
            modifier = Modifier
                .size(itemSize)
                .border(
                    width = 1.dp,
                    color = Color.White,
                    shape = CircleShape
                )
                .shadow(elevation = Margin.S, shape = CircleShape)
                .clip(CircleShape),
            contentAlignment = Alignment.TopStart
        ) {
            // This box fills the sized outer box and is clipped to its circle, so the plain
            // rectangle becomes the gray disc.
            Box(modifier = Modifier
                .fillMaxSize()
                .background(Color.DarkGray))
        }

        MarkerState(
            states = listOf(OnlineState.Online, OnlineState.Lost),
            width = 1.dp
        )
    }
}
