package unnamed

import androidx.compose.runtime.Composable

/**
 * The content of the vertical drag handle's pill: the pill is only its coloured shape.
 */
object DrugHandlesVerticalPillContent {
    val content: @Composable () -> Unit = {}
}
