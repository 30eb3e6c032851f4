/*
 * Holds one lambda that draws the rounded search icon. It has no content description, so
 * accessibility services skip it.
 */
package unnamed

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.utils.theme.Iconz
import androidx.compose.material.icons.rounded.Search

/**
 * The search field's leading icon.
 */
object SearchViewContent {
    val content: @Composable () -> Unit = { Icon(imageVector = Iconz.Search, contentDescription = null) }
}
