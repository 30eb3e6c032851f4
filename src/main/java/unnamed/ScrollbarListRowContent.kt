package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelrafen.utils.ui.theme.Margin

/**
 * A sample row of a scrolled list: its index as text.
 */
object ScrollbarListRowContent {
    val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        Text(text = index.toString(), modifier = Modifier.fillMaxWidth().padding(Margin.M))
    }
}
