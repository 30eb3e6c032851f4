/*
 * Draws a full-width row with a checkbox and a title, plus a smaller subtitle when one is given;
 * tapping anywhere on the row flips the checked state through onCheckedChange.
 */
package com.pelrafen.utils.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

@Composable
fun TextCheckBox(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String = "",
    enabled: Boolean = true,
    checked: Boolean, onCheckedChange: (Boolean) -> Unit
) {
    // The caller's modifier is applied last, after the size, click and dimming, so it can add to
    // them but not remove them; when disabled, the row ignores taps and is drawn at half opacity.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = Size.ms)
            .clickable(enabled = enabled, onClick = { onCheckedChange(!checked) })
            .then(if (!enabled) Modifier.alpha(0.5f) else Modifier)
            .then(modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The checkbox reports its own toggles directly, so onCheckedChange receives the same new
        // value whether the box or the row is tapped.
        Checkbox(checked = checked, onCheckedChange = onCheckedChange, enabled = enabled)
        Column(
            modifier = Modifier.padding(Margin.m),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            if (subtitle.isNotEmpty()) {
                Text(subtitle, style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}
