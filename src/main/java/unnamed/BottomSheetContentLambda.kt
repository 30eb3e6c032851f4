/*
 * Runs a ColumnScope content block inside a Column stacked from the top and aligned to the start,
 * exposing it as a plain composable invoke.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

class BottomSheetContentLambda(
    val content: @Composable (ColumnScope.() -> Unit),
) {
    @Composable
    operator fun invoke(): Unit = Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        content()
    }
}
