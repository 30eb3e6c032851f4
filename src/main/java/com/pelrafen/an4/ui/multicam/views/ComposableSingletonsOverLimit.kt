/*
 * Provides two text lambdas built once in an object: a padded row holding a semibold question
 * title, and a bare settings label for a row slot.
 */
package com.pelrafen.an4.ui.multicam.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.pelrafen.an4.R
import com.pelrafen.utils.ui.theme.Margin

internal object ComposableSingletonsOverLimit {
    internal val notAllCamerasPlayingTitle: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(Margin.S),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The row's Margin.S padding and this horizontal Margin.S add up, so the text sits
            // twice as far from the sides as from the top and bottom.
            Text(
                text = stringResource(R.string.why_are_not_all_cameras_playing),
                modifier = Modifier
                    .padding(horizontal = Margin.S),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyMedium,
            )
        }

    }
    /**
     * The RowScope receiver fits slots typed RowScope.() -> Unit, such as Material3 Button
     * content.
     */
    internal val settingsText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.settings))
    }
}
