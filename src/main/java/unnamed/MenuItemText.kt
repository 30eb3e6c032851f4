/*
 * Draws a menu item title as a Text inside a column-scoped content lambda. The text is padded by
 * Margin.mx horizontally and Margin.ms vertically and styled with the theme's bodyLarge
 * typography. Trace events bracket the body only while tracing is active, and the whole body is
 * skipped when composition allows it.
 */
package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelrafen.utils.ui.theme.Margin

class MenuItemText(
    val titleId: Int,
    val title: String
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // Skips the body and keeps the previous output when the flags report no relevant change
        // and the composer allows skipping.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) traceEventStart(
                -861308856,
                changed,
                -1,
                "com.pelrafen.utils.ui.MenuItem.<anonymous>.<anonymous>.<anonymous> (ToolbarMenuItems.kt:350)"
            )
            val modifier = Modifier.padding(horizontal = Margin.mx, vertical = Margin.ms)
            // The conditional stringResource call sits in its own replaceable group, so the
            // composition stays consistent whether or not that call runs.
            composer.startReplaceGroup(1474689024)
            // An empty title falls back to the string resource
            val text = if (title.length == 0) stringResource(titleId, composer, 0) else title
            composer.endReplaceGroup()
            Text(
                text, modifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null,
                MaterialTheme.getTypography(composer, MaterialTheme.`$stable`).bodyLarge,
                composer, 0, 3072, 57340
            )
            if (isTraceInProgress()) traceEventEnd()
        }
    }
}
