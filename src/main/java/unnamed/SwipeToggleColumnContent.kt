package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * An empty card body: a SwipeToggleView card with no values to show.
 */
object SwipeToggleColumnContent {
    val content: @Composable ColumnScope.() -> Unit = {}
}
