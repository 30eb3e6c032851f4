package com.pelrafen.an4.ui.utils.events

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material.icons.rounded.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

@Composable
fun FilterRow(
    vector: ImageVector,
    @StringRes title: Int,
    currentValue: String? = null,
    content: @Composable () -> Unit = {},
    clickable: Boolean = false,
    onClick: () -> Unit = {},
    clearable: Boolean = false,
    onClear: () -> Unit = {}
) {
    // The row stays focusable even when clickable is false, so it can still take focus while
    // clicks are disabled.
    Row(
        modifier = Modifier
            .clickable(enabled = clickable) { onClick() }
            .focusable()
            .padding(
                horizontal = Margin.M,
                vertical = Margin.S
            )
            .heightIn(min = Size.S),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(Margin.S)
    ) {
        Icon(
            imageVector = vector,
            contentDescription = null,
            modifier = Modifier
                .size(Margin.L)
                .align(Alignment.CenterVertically)
        )
        // weight(1f) gives the title all the width left after the icon, value and trailing icons,
        // so a long title is cut to one line with an ellipsis instead of pushing them out.
        Text(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(start = Margin.T)
                .fillMaxWidth()
                .weight(1f),
            text = stringResource(title),
            style = MaterialTheme.typography.bodyLarge,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Box(
            Modifier.align(Alignment.CenterVertically),
            contentAlignment = Alignment.CenterEnd
        ) {
            // bodyMedium reaches only content(), because the value Text sets bodyLarge explicitly.
            ProvideTextStyle(MaterialTheme.typography.bodyMedium) {
                // A null value draws no text. content() is drawn in the same Box at the end edge
                // regardless, so the two overlap if both are given.
                if (currentValue != null) {
                    // The value may wrap to three lines, which can make the row taller than
                    // Size.S.
                    Text(
                        modifier = Modifier
                            .align(Alignment.CenterEnd),
                        text = currentValue,
                        style = MaterialTheme.typography.bodyLarge,
                        textAlign = TextAlign.End,
                        maxLines = 3
                    )
                }
                content()
            }
        }
        // The drop-down arrow animates in and out with clickable.
        AnimatedVisibility(visible = clickable) {
            Icon(
                imageVector = Iconz.ArrowDropDown,
                contentDescription = null,
                modifier = Modifier
                    .size(Size.T)
                    .align(Alignment.CenterVertically)
            )
        }
        // Clearing goes through onClear, separately from onClick.
        AnimatedVisibility(visible = clearable) {
            TextTip(
                icon = Iconz.Clear,
                text = stringResource(id = R.string.events_preset_filter_clear),
                onClick = onClear,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

@Composable
private fun FilterRowBase(
    vector: ImageVector,
    @StringRes title: Int,
    currentValue: String = "",
    clickable: Boolean = true,
    onClick: () -> Unit,
    clearable: Boolean = false,
    onClear: () -> Unit = {},
    content: @Composable () -> Unit = {}
) {
    Surface(
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.surfaceVariant,
        shadowElevation = 0.dp,
    ) {
        // currentValue defaults to "" here, never null, so an empty value Text is always composed.
        FilterRow(vector, title, currentValue, content, clickable, onClick, clearable, onClear)
    }
}
