package unnamed

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.widgets.ScaleBar

/**
 * Content of the AnimatedVisibility that shows the ScaleBar.
 */
fun disappearingScaleBarContent(
    barWidth: Dp,
    barHeight: Dp,
    cameraPositionState: CameraPositionState,
    textColor: Color,
    lineColor: Color,
    shadowColor: Color,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    ScaleBar(
        width = barWidth,
        height = barHeight,
        cameraPositionState = cameraPositionState,
        textColor = textColor,
        lineColor = lineColor,
        shadowColor = shadowColor,
    )
}
