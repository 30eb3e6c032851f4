package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.utils.theme.Iconz

/**
 * A sample pulse content: a notifications icon, as PulseOnChange wraps a changing badge.
 */
object PulseNotificationsIconContent {
    val content: @Composable RowScope.() -> Unit = { Icon(imageVector = Iconz.Notifications, contentDescription = null) }
}
