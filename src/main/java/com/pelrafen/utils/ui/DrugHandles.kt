/*
 * Draws a small rounded grip mark that signals an item can be dragged, in two orientations. Each
 * function wraps a content-less Surface in a Box whose default sizing comes before the caller's
 * modifier. The Surface takes the theme's onBackground colour, a CircleShape for rounded ends and
 * no shadow.
 */
package com.pelrafen.utils.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

/**
 * A drag handle for horisontal items.
 * @param modifier Modifier to be applied to the layout.
 */
@Composable
fun HorisontalDrugHandle(
    modifier: Modifier = Modifier
) {
    // The Box takes its width from the grip and fills the available height, so the grip can sit at
    // the vertical centre of the row.
    Box(
        modifier = Modifier
            .wrapContentWidth()
            .fillMaxHeight()
            .then(modifier),
        contentAlignment = Alignment.TopStart
    ) {
        // The start padding comes before the size, so it adds a gap beside the grip instead of
        // shrinking it. The grip is Margin.s wide and Size.s tall, and it is centred despite the
        // Box's TopStart alignment.
        Surface(
            modifier = Modifier
                .padding(start = Margin.s)
                .width(Margin.s)
                .height(Size.s)
                .align(Alignment.Center)
                .alpha(0.5f),
            shape = CircleShape,
            color = MaterialTheme.colorScheme.onBackground,
            shadowElevation = 0.dp,
            content = {},
        )
    }
}

/**
 * A drag handle for vertical items.
 * @param modifier Modifier to be applied to the layout.
 */
@Composable
fun VerticalDrugHandle(
    modifier: Modifier = Modifier
) {
    // This mirrors the horizontal handle: the Box fills the width and wraps the grip's height.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .then(modifier),
        contentAlignment = Alignment.TopStart
    ) {
        // The grip is Size.s wide and Margin.s tall, with top padding before it. It is drawn
        // fainter, at 0.3 alpha against 0.5 for the horizontal handle.
        Surface(
            modifier = Modifier
                .padding(top = Margin.s)
                .width(Size.s)
                .height(Margin.s)
                .align(Alignment.Center)
                .alpha(0.3f),
            shape = CircleShape,
            color = MaterialTheme.colorScheme.onBackground,
            shadowElevation = 0.dp,
            content = {},
        )
    }
}
