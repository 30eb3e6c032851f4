package unnamed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The thumb content of a SwipeToggleView over column counts: the count with a multiplication
 * sign, as "2×".
 */
object SwipeToggleColumnCountContent {
    val content: @Composable (Int) -> Unit = { value -> Text(text = "$value\u00D7") }
}
