/*
 * Fills a constrained box with a background, diagonal joystick lines and four edge arrows that act
 * as a step cursor pad. Pressing an arrow records the time and sends a unit step to onDrag.
 * Releasing goes through onUpInternal, which may put off onUp in a coroutine.
 */
package com.pelrafen.an4.ui.utils

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.rounded.KeyboardArrowRight
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import com.pelrafen.an4.ui.utils.theme.Iconz
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun BoxWithConstraintsScope.CursorBoxContent(
    background: @Composable BoxScope.() -> Unit,
    onDrag: (x: Float, y: Float) -> Unit,
    onUp: () -> Unit
) {
    background()

    JoyStickLines2D(
        Modifier.rotate(45f)
    )

    val coroutineScope = rememberCoroutineScope()
    // Holds the millisecond time of the latest drag; remember keeps it across recompositions, and
    // both drag and onUpInternal share it.
    val state = remember {
        mutableStateOf(0L)
    }

    // Keyed on onDrag so that a new callback rebuilds the lambda instead of calling the old one.
    val drag = remember(onDrag) {
        { x: Int, y: Int ->
            state.value = System.currentTimeMillis()
            onDrag(x.toFloat(), y.toFloat())
        }
    }
    // Holds the release back until at least 3000 ms have passed since the last drag
    val onUpInternal = remember(coroutineScope, onUp) {
        {
            // Example: a release 1200 ms after the press gives pressedDuration 1200, so onUp runs
            // after another 1800 ms.
            val pressedDuration = System.currentTimeMillis() - state.value
            if (pressedDuration < 3000) {
                coroutineScope.launch {
                    delay(3000 - pressedDuration)
                    onUp()
                }
            } else {
                onUp()
            }
        }
    }

    CursorArrow(
        Modifier.align(Alignment.CenterStart),
        Iconz.KeyboardArrowLeft,
        onDown = { drag(-1, 0) },
        onUp = { onUpInternal() },
    )

    CursorArrow(
        Modifier.align(Alignment.CenterEnd),
        Iconz.KeyboardArrowRight,
        onDown = { drag(1, 0) },
        onUp = { onUpInternal() }
    )

    // Up sends y = 1 and down sends y = -1, so positive y means upward, as with the negated y in
    // JoyStick2DDragHandler.
    CursorArrow(
        Modifier.align(Alignment.TopCenter),
        Iconz.KeyboardArrowUp,
        onDown = { drag(0, 1) },
        onUp = { onUpInternal() }
    )

    CursorArrow(
        Modifier.align(Alignment.BottomCenter),
        Iconz.KeyboardArrowDown,
        onDown = { drag(0, -1) },
        onUp = { onUpInternal() }
    )
}
