package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * The default actions of Toolbar: none.
 */
object ToolbarContent {
    val content: @Composable RowScope.() -> Unit = {}
}
