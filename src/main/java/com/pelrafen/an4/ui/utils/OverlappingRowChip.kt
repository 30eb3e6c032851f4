/*
 * Draws one circular chip in a row of item icons. A Size.t box is filled with the theme background
 * colour at half opacity and holds the item's painter, tinted onBackground.
 */
package com.pelrafen.an4.ui.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

/**
 * Round chip for one item; half-transparent fill lets overlapping neighbours show through.
 */
@Composable
private fun RowScope.OverlappingRowChip(
    itemModifier: Modifier,
    item: Painter,
) {
    // itemModifier sits between the fixed size and the background, so the circle is painted within
    // whatever layout the caller's modifier sets up, such as an offset.
    Box(
        modifier = Modifier
            .size(Size.t)
            .then(itemModifier)
            .background(
                MaterialTheme.colorScheme
                    .background
                    .copy(alpha = 0.5f),
                CircleShape
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The icon is Size.tx with Margin.t padding inside it, and align centres it despite the
        // Box's TopStart contentAlignment.
        Icon(
            painter = item,
            contentDescription = null,
            modifier = Modifier
                .size(Size.tx)
                .padding(Margin.t)
                .align(Alignment.Center),
            tint = MaterialTheme.colorScheme.onBackground
        )
    }
}
