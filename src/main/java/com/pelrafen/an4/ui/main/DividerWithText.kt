/*
 * Draws a section header as one Row: the text takes its natural width and two dividers of equal
 * weight share the rest, so the label stays centred between faint lines.
 */
package com.pelrafen.an4.ui.main

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import com.pelrafen.utils.ui.theme.Margin

/**
 * A section header: the text [textRes] between two faint rules across the width.
 */
@Composable
fun DividerWithText(@StringRes textRes: Int, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = Margin.M),
        horizontalArrangement = Arrangement.spacedBy(Margin.M),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives this rule half of the width left after the label and the gaps, and alpha
        // 0.3f dims it.
        HorizontalDivider(modifier = Modifier.weight(1f).alpha(0.3f))
        Text(
            text = stringResource(textRes),
            style = MaterialTheme.typography.labelMedium,
        )
        // This must keep the same weight as the first rule, or the label moves off centre.
        HorizontalDivider(modifier = Modifier.weight(1f).alpha(0.3f))
    }
}
