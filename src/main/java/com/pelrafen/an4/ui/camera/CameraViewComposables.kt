/*
 * Defines a loading indicator: a card with a spinner above a localized loading label. It is stored
 * as a composable lambda with an AnimatedVisibilityScope receiver, so it can be passed straight in
 * as AnimatedVisibility content.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.pelrafen.an4.R
import com.pelrafen.utils.ui.theme.Margin

val CenteredLoader: @Composable AnimatedVisibilityScope.() -> Unit = {
    Card {
        // Margin.l pads the card's inside edge and Margin.m sets the gap between the spinner and
        // the text, with both centered horizontally.
        Column(
            modifier = Modifier.padding(Margin.l),
            verticalArrangement = Arrangement.spacedBy(Margin.m),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // No progress value is passed, so the spinner is indeterminate.
            CircularProgressIndicator()
            Text(stringResource(R.string.loading))
        }
    }
}
