/*
 * Draws one entry of a lazy color list: a circle filled with the item's color, inset inside an
 * outer circle in the theme background, outlined only when the entry matches the current color.
 * Tapping the entry reports its color through onColorChosen.
 */
package com.pelrafen.an4.ui.widget_config

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

@Composable
internal fun ColorChooserItem(
    items: List<*>,
    currentColor: Int,
    onColorChosen: (Int) -> Unit,
    scope: LazyItemScope,
    index: Int
) = scope.run {
    // Each item must be a Number holding a packed ARGB int; any other type throws
    // ClassCastException, and Long or Double values are narrowed by toInt.
    val color = (items[index] as Number).toInt()
    Surface(
        modifier = Modifier.size(Size.M),
        shape = CircleShape,
        color = MaterialTheme.colorScheme.background,
        border = if (currentColor == color) {
            // The match is exact int equality, so a color differing only in alpha gets no outline.
            BorderStroke(
                width = Margin.S,
                color = MaterialTheme.colorScheme.onSurface
            )
        } else {
            null
        },
        onClick = remember(onColorChosen, color) {
            { onColorChosen(color) }
        },
        content = {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(Margin.M),
                shape = CircleShape,
                color = Color(color),
                content = {}
            )
        }
    )
}
