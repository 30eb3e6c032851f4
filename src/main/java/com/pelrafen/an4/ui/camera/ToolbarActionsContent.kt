/*
 * Draws a toolbar alert indicator: an error-tinted notification icon, with the alert count in a
 * small circular badge at its bottom-right corner. The only state is the alertsCount fixed at
 * construction, so showing a new count needs a new instance.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.rounded.NotificationImportant
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Font
import com.pelrafen.utils.ui.theme.Margin

class ToolbarActionsContent(
    private val alertsCount: Int,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // TopStart places the icon. The badge overrides this with its own BottomEnd alignment
        // inside the same box.
        Box(modifier = Modifier, contentAlignment = androidx.compose.ui.Alignment.TopStart) {
            Icon(
                imageVector = Iconz.NotificationImportant,
                contentDescription = null,
                modifier = Modifier.padding(Margin.S),
                tint = MaterialTheme.colorScheme.error
            )
            // The badge shows only for two or more alerts. A count of 0 or 1 leaves the icon
            // alone, and a count of 3 shows "3".
            AnimatedVisibility(
                visible = alertsCount > 1,
                modifier = Modifier.align(androidx.compose.ui.Alignment.BottomEnd),
            ) {
                // The padding comes after the background, so the 1 dp inset sits inside the
                // circle.
                Text(
                    text = alertsCount.toString(),
                    modifier = Modifier
                        .background(
                            MaterialTheme.colorScheme.surfaceVariant,
                            CircleShape,
                        )
                        .padding(1.dp),
                    fontSize = Font.T_XS,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}
