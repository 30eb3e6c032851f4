package unnamed

import androidx.compose.runtime.Composable

/**
 * The content of the horizontal drag handle's pill: the pill is only its coloured shape.
 */
object DrugHandlesHorizontalPillContent {
    val content: @Composable () -> Unit = {}
}
