package unnamed

import androidx.compose.runtime.Composable

/**
 * The default content of DialogButtons: nothing beside the buttons.
 */
object DialogBaseContent {
    val content: @Composable () -> Unit = {}
}
