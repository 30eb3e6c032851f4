/*
 * Wraps a header composable so that it draws inside a plain Box, pinned to the bottom-start corner
 * of the space the Box gets.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

class DatePickerHeaderContent(val content: @Composable () -> Unit)

internal val DatePickerHeaderContent.invoke: @Composable () -> Unit
    get() = {
        Box(
            modifier = Modifier,
            content = { this@invoke.content() },
            contentAlignment = Alignment.BottomStart
        )
    }
