package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * The default trailing content of MenuItem: none.
 */
object ToolbarMenuItemsContent {
    val content: @Composable RowScope.() -> Unit = {}
}
