package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.rounded.NotificationImportant
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.utils.theme.Iconz

/**
 * A sample pulse content: an alert icon, as PulseOnGrow wraps a growing alert count.
 */
object PulseAlertIconContent {
    val content: @Composable RowScope.() -> Unit = { Icon(imageVector = Iconz.NotificationImportant, contentDescription = null) }
}
