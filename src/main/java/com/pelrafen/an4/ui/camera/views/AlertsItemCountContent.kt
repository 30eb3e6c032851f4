/*
 * Draws an alert badge: a pill-shaped row in the theme's error colour holding a warning icon and,
 * when there is more than one alert, the count beside it.
 */
package com.pelrafen.an4.ui.camera.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.rounded.NotificationImportant
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Font
import com.pelrafen.utils.ui.theme.Margin

/**
 * The count is fixed when the object is built, and invoke lets a composable call the instance like
 * a function, so a changed count needs a new instance.
 */
class AlertsItemCountContent(private val alertsCount: Int) {

    @Composable
    operator fun invoke() {
        // Background comes before padding, so the colour fills the padded area too; on a row wider
        // than it is tall, CircleShape rounds both ends into a pill.
        Row(
            modifier = Modifier
                .background(
                    MaterialTheme.colorScheme.error,
                    shape = CircleShape
                )
                .padding(horizontal = Margin.s, vertical = Margin.t),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(Margin.t)
        ) {
            // With a null contentDescription the icon is decorative, so accessibility services
            // read only the count text when it is shown.
            Icon(
                imageVector = Iconz.NotificationImportant,
                contentDescription = null,
                modifier = Modifier.size(Margin.mx),
                tint = MaterialTheme.colorScheme.onError
            )
            // The number is shown only when there is more than one alert
            AnimatedVisibility(
                visible = alertsCount > 1
            ) {
                // For example, a count of 1 shows the icon alone, 3 shows the icon with "3", and 0
                // or a negative count still shows the icon without text.
                Text(
                    text = alertsCount.toString(),
                    color = MaterialTheme.colorScheme.onError,
                    fontSize = Font.s,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}
