/*
 * Draws a one-line header with a back button, the name of the current filter interval and a
 * forward button. The buttons only pass taps on to onPrev and onNext. The shown name changes only
 * when the caller builds a new instance with a different filterInterval. The row's modifier uses
 * the ColumnScope passed in, so this must be invoked inside that Column.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import com.pelrafen.an4.R
import com.pelrafen.an4.utils.FilterInterval
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

internal class FilterTimeIntervalNavigation(
    private val scope: ColumnScope,
    private val onPrev: () -> Unit,
    private val filterInterval: FilterInterval,
    private val onNext: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Aligned to the column's end and given weight 1f, so the row takes a share of the
        // column's leftover height instead of wrapping its content.
        Row(
            modifier = scope.run {
                Modifier
                    .align(Alignment.End)
                    .weight(1f)
            },
            horizontalArrangement = Arrangement.spacedBy(Margin.s),
            verticalAlignment = Alignment.Top
        ) {
            // Fixed at Size.s. The step backwards is left entirely to onPrev, because nothing here
            // changes the interval.
            IconButton(
                onClick = onPrev,
                modifier = Modifier.size(Size.s),
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.active_arrow_back),
                    contentDescription = null
                )
            }

            // The label is the string resource that FilterInterval.nameOf picks for the interval.
            // It is cut to one line with an ellipsis and centred vertically between the
            // top-aligned buttons.
            Text(
                text = stringResource(FilterInterval.nameOf(filterInterval)),
                modifier = Modifier.align(Alignment.CenterVertically),
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge,
            )

            // Same as the back button, but with the forward arrow and onNext.
            IconButton(
                onClick = onNext,
                modifier = Modifier.size(Size.s),
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.active_arrow_forward),
                    contentDescription = null
                )
            }
        }
    }
}
