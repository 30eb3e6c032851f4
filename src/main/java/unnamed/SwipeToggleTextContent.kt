package unnamed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The thumb content of a SwipeToggleView over text values: the value itself.
 */
object SwipeToggleTextContent {
    val content: @Composable (String) -> Unit = { value -> Text(text = value) }
}
