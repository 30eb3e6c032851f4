/*
 * Builds two Compose dialogs for the multicam map. One lists cluster items so the user can pick a
 * camera, and the other lists every GeoSource, with a radio button marking the current one. Each
 * dialog puts a LazyColumn inside Dialog1, and that column's scrollbar is tied to the same list
 * state. The rows are built by LazyListScope extensions, and a tap on any row calls the pick
 * callback first and then onDismiss.
 */
package com.pelrafen.an4.ui.multicam.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ListItem
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.maps.GeoSource
import com.pelrafen.an4.ui.utils.map_utils.BaseClusterItem
import com.pelrafen.utils.ui.Dialog1
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.verticalScrollbar

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ClusterItemsDialog(
    items: List<BaseClusterItem>,
    onDismiss: () -> Unit,
    onClick: (BaseClusterItem) -> Unit,
) {
    Dialog1(onDismiss = onDismiss, title = stringResource(id = R.string.choose_camera)) {
        // One state drives both the list and its scrollbar, so the scrollbar tracks the scroll
        // position.
        val state = rememberLazyListState()
        LazyColumn(
            state = state,
            modifier = Modifier.verticalScrollbar(state),
            verticalArrangement = Arrangement.spacedBy(Margin.S)
        ) {
            // onDismiss is passed down so that picking a row also closes this dialog.
            clusterItems(items, onClick, onDismiss)
        }
    }
}

/**
 * One row per cluster item; a tap reports the item and closes the dialog.
 */
@OptIn(ExperimentalMaterialApi::class)
fun LazyListScope.clusterItems(
    items: List<BaseClusterItem>,
    onClick: (BaseClusterItem) -> Unit,
    onDismiss: () -> Unit,
) {
    // An item with a null title is shown with the generic camera string.
    items(items) { item ->
        ListItem(
            modifier = Modifier.clickable {
                // onClick runs before onDismiss on every tap.
                onClick(item)
                onDismiss()
            },
            text = {
                Text(item.title ?: stringResource(id = R.string.camera))
            }
        )
    }
}

@Composable
fun MapSourceChooserDialog(
    current: GeoSource,
    onDismiss: () -> Unit,
    onChange: (GeoSource) -> Unit,
) {
    Dialog1(onDismiss = onDismiss, title = stringResource(id = R.string.map_type)) {
        // onDismiss goes both to Dialog1 and to the rows, so choosing a source closes the dialog
        // too.
        mapSourceChooserContent(current = current, onChange = onChange, onDismiss = onDismiss)
    }
}

/**
 * The list of map sources, the current one marked; a tap picks a source and closes the dialog.
 */
@Composable
fun mapSourceChooserContent(
    current: GeoSource,
    onChange: (GeoSource) -> Unit,
    onDismiss: () -> Unit,
) {
    val state = rememberLazyListState()
    LazyColumn(
        state = state,
        modifier = Modifier.verticalScrollbar(state),
        verticalArrangement = Arrangement.spacedBy(Margin.S)
    ) {
        mapSourceItems(current, onChange, onDismiss)
    }
}

/**
 * One row per map source, titled from R.array.map_sources by the source's code.
 */
@OptIn(ExperimentalMaterialApi::class)
fun LazyListScope.mapSourceItems(
    current: GeoSource,
    onChange: (GeoSource) -> Unit,
    onDismiss: () -> Unit,
) {
    // Rows follow the declaration order of GeoSource.entries.
    items(GeoSource.entries) { source ->
        val titles = stringArrayResource(id = R.array.map_sources)
        // The radio button has a null onClick, so only the row reacts to taps. A source whose
        // value is beyond the titles array shows its enum name instead, for example value 4 with
        // three titles.
        ListItem(
            modifier = Modifier.clickable {
                // The new source is reported before the dialog is dismissed.
                onChange(source)
                onDismiss()
            },
            icon = {
                RadioButton(selected = source == current, onClick = null)
            },
            text = {
                Text(titles.getOrElse(source.value) { source.name })
            }
        )
    }
}
