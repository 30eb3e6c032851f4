/*
 * Draws a grid of composable cells where each column grows to fit the widest cell measured so far,
 * along with a preview that fills the grid from a raw JSON resource. Each cell's layout step
 * measures its content and records the larger width in a state map keyed by column. It then lays
 * itself out at that width, so all cells in a column line up. The outer box's size callback reads
 * the same map and widens the largest column when the columns are narrower than the box. The
 * preview parses the resource with Gson and shows header names in row 0 and values in the rows
 * after it.
 */
package com.pelrafen.an4.ui.dashboards.common

import android.content.Context
import androidx.annotation.RawRes
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pelrafen.an4.R
import com.pelrafen.model.cloud.dashboards.QueryResult
import com.google.gson.Gson

@Preview
@Composable
private fun PreviewTableView2() {
    val jsonString = readFromRaw(LocalContext.current, R.raw.table_test)

    val result = Gson().fromJson(jsonString, QueryResult::class.java).result
    // Header names come from the keys of the first result entry, so an empty result makes first()
    // throw.
    val columns = result.first().keys.toList()
    // Each row keeps its map's iteration order, and that order is relied on to match the header
    // key order.
    val data = result.map {
        it.values.toList()
    }

    // One extra row is added for the header, so data is indexed by rowIndex minus one; for
    // example, 3 records give 4 rows, and row 2 shows record 1.
    TableView(
        columnCount = data.first().size,
        rowCount = data.size + 1,
        cellContent = { columnIndex, rowIndex ->
            if (rowIndex == 0) {
                Text(columns[columnIndex])
            } else {
                Text(data[rowIndex - 1][columnIndex])
            }
        }
    )
}

/**
 * Компонент и отображением в виде таблицы. Размер колонки разный и адаптируется под самый широки элемент в колонке.
 * Элементы таблицы не переносятся на другие строки если им не хвататет места в ряду.
 * Если таблица шире, чем доступное пространство, появляется возможность горизонтальной прокуртки.
 */
@Composable
fun TableView(
    columnCount: Int,
    rowCount: Int,
    rowModifier: @Composable (rowIndex: Int) -> Modifier = { Modifier },
    beforeRow: @Composable ((rowIndex: Int) -> Unit)? = null,
    afterRow: @Composable ((rowIndex: Int) -> Unit)? = null,
    cellContent: @Composable (columnIndex: Int, rowIndex: Int) -> Unit,
    onCellClick: ((columnIndex: Int, rowIndex: Int) -> Unit)? = null,
    onRowClick: ((rowIndex: Int) -> Unit)? = null,
) {
    val rowState = rememberLazyListState()
    val scrollState = rememberScrollState()
    // Column widths in pixels, shared by every cell in the table; cells only ever raise these
    // values.
    val columnWidths = remember { mutableStateMapOf<Int, Int>() }
    val borderColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.12f)

    Box(
        Modifier
            .border(2.dp, borderColor)
            .fillMaxWidth()
            .onSizeChanged { size ->
                val totalWidth = columnWidths.values.sum()
                // This is the ratio of content width to box width. For example, columns of 100 and
                // 200 in a 400px box give 0.75, and the 200 column becomes 400 - (300 - 200) =
                // 300.
                val percentage = totalWidth / size.width.toFloat()

                // stretch the widest column so the table fills the available width
                if (size.width > 0 && percentage > 0 && percentage < 1) {
                    // The non-null assertion holds because a positive percentage means the width
                    // sum is nonzero, so the map has at least one entry.
                    columnWidths.maxByOrNull { it.value }!!.apply {
                        columnWidths[key] = (size.width - (totalWidth - value))
                    }
                }

            }
            .then(Modifier.horizontalScroll(scrollState))
    ) {
        LazyColumn(
            state = rowState,
        ) {
            // Row 0 is passed like any other index; any header styling is left to the callbacks.
            items(rowCount) { indexRow ->
                beforeRow?.invoke(indexRow)

                Row(
                    rowModifier(indexRow)
                        .then(
                            onRowClick?.let { Modifier.clickable { it.invoke(indexRow) } } ?: Modifier
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    for (indexColumn in 0 until columnCount) {
                        Box(
                            Modifier
                                .border(1.dp, borderColor)
                                .layout { measurable, constraints ->
                                    val placeable = measurable.measure(constraints)
                                    // A cell takes its column's stored width or its own measured
                                    // width, whichever is larger.
                                    val width = (columnWidths[indexColumn] ?: 0).coerceAtLeast(placeable.width)

                                    // The map is written only on growth, so equal widths cause no
                                    // state change and column widths never shrink.
                                    if (width > columnWidths[indexColumn] ?: 0) {
                                        columnWidths[indexColumn] = width
                                    }

                                    // Content sits at the start edge, and any extra column width
                                    // stays empty after it.
                                    layout(width, placeable.height) {
                                        placeable.placeRelative(0, 0)
                                    }
                                }
                                .then(
                                    onCellClick?.let { Modifier.clickable { it.invoke(indexColumn, indexRow) } } ?: Modifier
                                )
                        ) {
                            cellContent.invoke(indexColumn, indexRow)
                        }
                    }
                }

                afterRow?.invoke(indexRow)
            }
        }
    }
}


/**
 * Sizes a buffer from available() and does a single read, decoding it with the platform default
 * charset. On any exception it prints the stack trace and returns the empty initial string.
 */
private fun readFromRaw(context: Context, @RawRes id: Int): String {
    var content = ""
    try {
        context.resources.openRawResource(id).use { stream ->
            val buffer = ByteArray(stream.available())
            stream.read(buffer)
            content = String(buffer)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return content
}
