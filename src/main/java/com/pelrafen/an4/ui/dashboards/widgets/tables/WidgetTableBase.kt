/*
 * Draws a table widget from the state a BaseTableWidgetModel publishes, showing a spinner, an
 * error message or the table depending on the loading status. The model is started for the current
 * widget when it enters composition and cancelled when it leaves. Table row 0 is the header, and
 * data rows are offset by one. A click takes one of two routes. If the widget's visualization
 * defines dialog widgets, clicking a cell stores filter clauses in DependencyManager and opens
 * that dialog dashboard. Otherwise, clicking a row registers a clause builder and may open a
 * camera archive view.
 */
package com.pelrafen.an4.ui.dashboards.widgets.tables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.background
import androidx.compose.material.icons.rounded.BrokenImage
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import coil.compose.AsyncImage
import com.pelrafen.an4.ui.dashboards.common.DialogDetails
import com.pelrafen.an4.ui.dashboards.common.ErrorView
import com.pelrafen.an4.ui.dashboards.common.LoadingView
import com.pelrafen.an4.ui.dashboards.common.TableView
import com.pelrafen.an4.ui.dashboards.widgets.DependencyManager
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.cloud.dashboards.Clause
import com.pelrafen.model.cloud.dashboards.Dashboard
import com.pelrafen.model.cloud.dashboards.Widget
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import timber.log.Timber

@Composable
fun BaseTableWidget(
    widget: Widget,
    model: BaseTableWidgetModel,
    columnOffset: Int = 0,
    onShowDialog: (Dashboard) -> Unit,
    onShowCamera: (domainId: String, serverName: String, archiveTime: String) -> Unit
) {
    // An empty TableState is used until the model first emits, so the first frame always has a
    // value to read.
    val state = model.state.observeAsState(TableState()).value
    // Keyed on widget: when a different widget is passed, the old effect is disposed, which
    // cancels the model before init runs for the new widget.
    DisposableEffect(widget) {
        model.init(widget)
        onDispose { model.cancel() }
    }
    val detailsDialog = remember { mutableStateOf(mapOf<String, String>()) }
    // Both click lambdas capture the state read during this composition, so a click uses the data
    // that was on screen when it was drawn.
    val cellClick = { col: Int, row: Int ->
        onCellClick(
            widget,
            state,
            columnOffset,
            onShowDialog,
            col,
            row
        )
    }
    val rowClick = { row: Int ->
        onRowClick(
            widget,
            state,
            onShowCamera,
            row
        )
    }
    // Only Idle draws the table. Empty and any other status draw nothing.
    when (val loading = state.loading) {
        is Loading.Progress -> LoadingView()

        is Loading.Error -> ErrorView(
            loading.message,
            Size.l
        )

        Loading.Idle -> {
            Box(modifier = Modifier.fillMaxWidth()) {
                // rowCount adds one for the header. The header gets a half-transparent primary
                // tint, and even rows (2, 4, …) get a faint gray stripe.
                TableView(
                    columnCount = state.columns.size,
                    rowCount = state.rows.size + 1,
                    rowModifier = { row ->
                        Modifier.background(
                            if (row == 0) MaterialTheme.colorScheme.primary.copy(alpha = 0.5f)
                            else if (row % 2 == 0) Color.Gray.copy(alpha = .1f)
                            else Color.Unspecified
                        )
                    },
                    cellContent = { col, row ->
                        if (row == 0) {
                            Text(
                                text = state.columns[col],
                                modifier = Modifier.padding(
                                    horizontal = com.pelrafen.utils.ui.theme.Margin.s,
                                    vertical = com.pelrafen.utils.ui.theme.Margin.s
                                ),
                                color = Color.White,
                                fontWeight = FontWeight.SemiBold,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2
                            )
                        } else {
                            // Table row r maps to data index r - 1. A null cell is shown as an
                            // empty string.
                            val text = state.rows[row - 1][col] ?: ""
                            // Any cell whose text starts with "http" is rendered as an image from
                            // that text instead of as text.
                            if (text.startsWith("http")) {
                                // The enclosing Box scope is passed so the image can centre itself
                                // inside that Box.
                                TableCellImage(this@Box, text)
                            } else {
                                Text(
                                    text = text,
                                    modifier = Modifier
                                        .padding(
                                            horizontal = Margin.s,
                                            vertical = Margin.t
                                        )
                                        .align(Alignment.CenterStart),
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                            }
                        }

                    },
                    onCellClick = if (hasDialog(widget)) cellClick else null,
                    onRowClick = if (!hasDialog(widget)) rowClick else null
                )
            }
        }

        is Loading.Empty -> {

        }

        else -> {}
    }
    // The details dialog is shown while the map holds entries. Dismissing it empties the map,
    // which hides it again.
    if (detailsDialog.value.isNotEmpty()) {
        DialogDetails(detailsDialog.value,
            { clearDialogState(detailsDialog) })
    }
}

/**
 * The dialog's title is overwritten with the widget title. This changes the Dashboard object held
 * by the widget itself, not a copy. The click position is converted to data coordinates first. For
 * example, with columnOffset 1, a click at col 3, row 2 becomes col 2, data row 1.
 */
private fun onCellClick(
    widget: Widget,
    state: TableState,
    columnOffset: Int,
    onShowDialog: (Dashboard) -> Unit,
    col: Int,
    row: Int
) {
    Timber.d("fei in cell click: $col/$row")

    val dialogModel: Dashboard? = widget.visualization.dialog
    dialogModel?.title = widget.title

    // This check passes only when dialogModel is non-null, so the !! on the call below cannot fail
    // here.
    if (!dialogModel?.widgets.isNullOrEmpty()) {
        val clauses =
            makeClausesFromClick(state = state, col = col - columnOffset, row = row - 1)
        DependencyManager.put(
            widget,
            clauses
        )
        onShowDialog(dialogModel!!)
    }
}

private fun onRowClick(
    widget: Widget,
    state: TableState,
    onShowCamera: (domainId: String, serverName: String, archiveTime: String) -> Unit,
    row: Int
) {
    Timber.d("fei in row click: $row")
    // A builder is registered rather than a fixed clause. It produces a clause from this row for
    // whatever field name it is handed.
    DependencyManager.put(widget.id) { requiredField ->
        makeDependentClause(state = state, row = row, requiredField = requiredField)
    }

    // getOrNull returns null when the row is past the end of the table. In that case all three
    // values fall back to empty strings, and no camera is opened.
    val selectedCell =
        state.table.toList().getOrNull(row - 1)
    val videoServerDomainId = (selectedCell?.get("domain.id") ?: "") as String
    val videoServerName = (selectedCell?.get("camera") ?: "") as String
    val timeCell =
        (state.table.toList().getOrNull(row - 1))?.get("time.utc") ?: ""
    val archiveTime = timeCell as String
    // The camera view opens only when the domain id, camera name and UTC time are all non-empty.
    if (videoServerName.isNotEmpty()
        && videoServerDomainId.isNotEmpty()
        && archiveTime.isNotEmpty()) {
        onShowCamera(
            videoServerDomainId,
            videoServerName,
            archiveTime
        )
    }
}

/**
 * True only when the dialog exists and its widgets list is non-null and has at least one entry.
 */
private fun hasDialog(widget: Widget) = widget.visualization.dialog?.widgets?.isNullOrEmpty() == false

/**
 * Builds up to two "eq" clauses. The first matches keyRowNames[col] against fieldCols, and the
 * second matches keyColumnNames[row] against fieldRows. An index outside either list skips that
 * clause. For example, a header click arrives as row -1 and yields only the column clause.
 */
private fun makeClausesFromClick(state: TableState, col: Int, row: Int): List<Clause> {
    val clauses = ArrayList<Clause>()
    if (col >= 0 && col <= state.keyRowNames.lastIndex) {
        clauses.add(
            Clause(
                field = state.fieldCols,
                op = "eq",
                value = listOf(state.keyRowNames[col])
            )
        )
    }

    if (row >= 0 && row <= state.keyColumnNames.lastIndex) {
        clauses.add(
            Clause(
                field = state.fieldRows,
                op = "eq",
                value = listOf(state.keyColumnNames[row])
            )
        )
    }

    return clauses
}

/**
 * Shows the image at a fixed size, centred in the cell. A remembered status follows Coil's
 * callbacks. A spinner is drawn over the image while it loads, a broken-image icon on error, and
 * nothing extra once it loads successfully.
 */
@Composable
private fun TableCellImage(scope: BoxScope, imageUrl: String) {
    val loadingState = remember { mutableStateOf(LoadingState.LOADING) }
    scope.run {
        Box(modifier = Modifier.align(Alignment.Center).width(Size.l).height(Size.m)) {

            AsyncImage(
                modifier = Modifier.fillMaxSize(),
                model = imageUrl,
                contentDescription = null,
                onLoading = { loadingState.value = LoadingState.LOADING },
                onSuccess = { loadingState.value = LoadingState.SUCCESS },
                onError = { loadingState.value = LoadingState.ERROR },
                contentScale = ContentScale.Crop
            )
            when (loadingState.value) {
                LoadingState.LOADING -> CircularProgressIndicator(modifier = Modifier.size(Size.s).align(Alignment.Center))
                LoadingState.ERROR -> {
                    Image(
                        modifier = Modifier.size(Size.s).align(Alignment.Center).background(Color.Unspecified),
                        imageVector = Iconz.BrokenImage,
                        contentDescription = null
                    )
                }
                else -> {}
            }
        }
    }
}

private fun clearDialogState(
    dialogsState: MutableState<Map<String, String>>
) {
    dialogsState.value = mapOf()
}

/**
 * Finds the position of requiredField in keyRowNames and reads that cell from data row row - 1.
 * For example, with keyRowNames ["zone", "camera"], requiredField "camera" and row 2, it reads
 * rows[1][1]. A null cell gives an empty value.
 */
private fun makeDependentClause(
    state: TableState,
    row: Int,
    requiredField: String
): Clause {
    val colIdx = state.keyRowNames.indexOf(requiredField)
    return try {
        Clause(
            field = requiredField,
            op = "eq",
            value = listOf(state.rows[row - 1][colIdx] ?: "")
        )
    } catch (e: Exception) {
        Timber.e(e, "error when put dependent value")
        Clause(
            field = requiredField
        )
    }
}
