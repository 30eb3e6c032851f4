package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow

/**
 * The row inside ListItemPro's surface: title and optional subtitle cut to [lines] lines, the
 * optional leading and trailing slots, and the click (off while not [enabled]). The list item
 * takes the surface's animated colour, so it doesn't paint a colour of its own over it.
 */
@Composable
fun ListItemProContent(
    animatedContainerColor: Color,
    enabled: Boolean,
    onClick: () -> Unit,
    leadingContent: (@Composable () -> Unit)?,
    title: String,
    lines: Int,
    subtitle: String?,
    trailingContent: (@Composable () -> Unit)?,
) {
    ListItem(
        headlineContent = { Text(text = title, maxLines = lines, overflow = TextOverflow.Ellipsis) },
        modifier = Modifier.clickable(enabled = enabled, onClick = onClick),
        supportingContent = if (subtitle.isNullOrEmpty()) {
            null
        } else {
            { Text(text = subtitle, maxLines = lines, overflow = TextOverflow.Ellipsis) }
        },
        leadingContent = leadingContent,
        trailingContent = trailingContent,
        colors = ListItemDefaults.colors(containerColor = animatedContainerColor),
    )
}

/**
 * An empty slot: what a missing leading or trailing content of ListItemPro amounts to.
 */
object ListItemProContent {
    val content: @Composable () -> Unit = {}
}
