/*
 * Stores a composable lambda whose receiver is AnimatedVisibilityScope, so it fits an
 * AnimatedVisibility content slot; it shows a spinner beside a searching label.
 */
package com.pelrafen.an4.ui.login

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.utils.ui.theme.Margin

/**
 * The Row puts a Margin.m gap between the spinner and the label and centers both vertically.
 */
internal val SearchingIndicatorRow: @Composable AnimatedVisibilityScope.() -> Unit = {
    Row(
        horizontalArrangement = Arrangement.spacedBy(Margin.m),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // No progress value is passed, so the spinner is indeterminate; its size comes from the
        // Margin.l spacing token.
        CircularProgressIndicator(modifier = Modifier.size(Margin.l))
        // The bodyMedium style keeps the label in the theme's body type scale.
        Text(
            text = stringResource(R.string.searching),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
