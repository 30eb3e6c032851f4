/*
 * Picks a horizontal or vertical sliding screen from the space it is given, passing the same
 * position, expansion state, callback and content slots to whichever one it chooses.
 * BoxWithConstraints exposes the incoming constraints, so the choice follows changes in available
 * size, such as rotation.
 */
package com.pelrafen.utils.ui.sliders

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.pelrafen.utils.ui.theme.Size

@Composable
fun AdaptiveSlidingLayout(
    modifier: Modifier = Modifier,
    position: SlidingPosition = SlidingPosition.Collapsed,
    threshold: Dp? = null,
    expanded: Boolean = false,
    onPositionChange: (SlidingPosition) -> Unit = {},
    width: Dp = Size.M,

    contentMain: @Composable (BoxScope.() -> Unit),
    contentExpanded: @Composable () -> Unit,
    contentTop: (@Composable () -> Unit)? = null
) {
    BoxWithConstraints(
        modifier = modifier
    ) {
        // Only an area strictly wider than tall goes horizontal; a square one, such as 400 by 400,
        // falls to the vertical branch.
        if (maxHeight < maxWidth){
            HorizontalSlidingScreen(
                modifier = Modifier.fillMaxSize(),
                expanded = expanded,
                position = position,
                onPositionChange = onPositionChange,
                width = width,
                contentMain = contentMain,
                contentExpanded = contentExpanded,
                contentTop = contentTop
            )
        } else {
            VerticalSlidingScreen(
                modifier = Modifier.fillMaxSize(),
                expanded = expanded,
                position = position,
                onPositionChange = onPositionChange,
                height = width,
                contentMain = contentMain,
                contentExpanded = contentExpanded,
                contentTop = contentTop
            )
        }
    }
}
