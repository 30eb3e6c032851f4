/*
 * Lays out a set of scalable items by placing a BoxWithConstraints with the caller's modifier and
 * passing every sizing, grid and callback argument unchanged to ScalableItemsContent, which runs
 * inside that scope.
 */
package com.pelrafen.utils.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.pelrafen.utils.ui.theme.Size
import unnamed.ScalableItemsContent

/**
 * The defaults give a single row of ten columns, each item sized Size.L by Size.H3.
 */
@Composable
fun ScalableItemsBox(
    modifier: Modifier = Modifier,
    initialItemWidth: () -> Float,
    onItemWidthChange: (Float) -> Unit,
    itemWidth: Dp = Size.L,
    itemHeight: Dp = Size.H3,
    rows: Int = 1,
    columns: Int = 10,
    content: @Composable BoxScope.(index: Int) -> Unit,
) {
    BoxWithConstraints(modifier = modifier) {
        ScalableItemsContent(
            itemWidth = itemWidth,
            itemHeight = itemHeight,
            rows = rows,
            columns = columns,
            onItemWidthChange = onItemWidthChange,
            initialItemWidth = initialItemWidth,
            content = content
        )
    }
}
