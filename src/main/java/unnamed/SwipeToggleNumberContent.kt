package unnamed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The thumb content of a SwipeToggleView over numbers: the number as text.
 */
object SwipeToggleNumberContent {
    val content: @Composable (Int) -> Unit = { value -> Text(text = value.toString()) }
}
