/*
 * Lays out items as a non-lazy grid: a Column of equally weighted Rows, each holding `columns`
 * equally weighted Box cells. The row count is rounded up so that a partial last row still
 * appears. Each cell asks `content` to draw one item by its flat index.
 */
package com.pelrafen.an4.ui.utils

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.pelrafen.utils.ui.theme.Margin

import kotlin.math.ceil

/**
 * Non-lazy grid component.
 *
 * @param columns number of columns
 * @param itemCount total element count
 */
@Composable
fun GridView(
    modifier: Modifier = Modifier,
    columns: Int,
    itemCount: Int,
    horizontal: Arrangement.Horizontal = Arrangement.Start,
    vertical: Arrangement.Vertical = Arrangement.Top,
    content: @Composable (index: Int) -> Unit
) {
    // Rounds up, so 22 items in 5 columns gives 4.4, which becomes 5 rows.
    val rows = ceil(itemCount.toFloat() / columns)
    Column(modifier = modifier,
        verticalArrangement = vertical,
        horizontalAlignment = Alignment.Start) {
        for (rowIndex in 0 until rows.toInt()) {
            Row(modifier = Modifier
                .fillMaxSize()
                .weight(1f),
                horizontalArrangement = horizontal,
                verticalAlignment = Alignment.Top) {
                for (columnIndex in 0 until columns) {
                    // Row-major order: row 2, column 3 with 5 columns gives index 13.
                    val index = rowIndex * columns + columnIndex
                    // Equal weights keep every column the same width, even for the empty cells of
                    // the last row.
                    Box(modifier = Modifier
                        .fillMaxSize()
                        .weight(1f), contentAlignment = Alignment.TopStart) {
                        // cells past the last item stay empty
                        if (index < itemCount) {
                            content(index)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Sample with 22 items in 5 columns: the fifth row fills only two cells.
 */
@Composable
private fun PreviewNonlazyGrid() {
    GridView(modifier = Modifier
        .padding(Margin.M)
        .fillMaxSize(),
        columns = 5,
        itemCount = 22,
        horizontal = Arrangement.spacedBy(Margin.M),
        vertical = Arrangement.spacedBy(Margin.M)) {
    }
}
