package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelrafen.utils.ui.theme.Margin

/**
 * A sample cell of a scrolled row or grid: its index as text.
 */
object ScrollbarCellContent {
    val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        Text(text = index.toString(), modifier = Modifier.padding(Margin.M))
    }
}
