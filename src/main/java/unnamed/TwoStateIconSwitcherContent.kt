package unnamed

import androidx.compose.runtime.Composable

/**
 * The content of the switcher's thumb: the thumb is only its coloured shape.
 */
object TwoStateIconSwitcherContent {
    val content: @Composable () -> Unit = {}
}
