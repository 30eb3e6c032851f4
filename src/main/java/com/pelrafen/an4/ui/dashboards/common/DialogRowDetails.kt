/*
 * Shows a dialog listing title/value pairs from a map, with an Ok button that closes it.
 * DialogDetails places a lazy list inside Dialog1 and fills it through addRows. addRows drops
 * empty values and sends each remaining entry to ImageItem when the value starts with "http", or
 * to TextItem otherwise. Both row composables stack a semi-bold title above the value.
 */
package com.pelrafen.an4.ui.dashboards.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material.icons.rounded.MoreHoriz
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import coil.compose.AsyncImage
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.Dialog1
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import timber.log.Timber

/**
 * Dialog consists of rows with form "Title: Value".
 * Rows with an empty value are skipped; values starting with "http" are shown as images.
 * */
@Composable
fun DialogDetails(
    values: Map<String, String>, //key: title, value: value
    onDismiss: () -> Unit
) {
    Dialog1(
        onDismiss
    ) {
        // addRows is an extension on LazyListScope, so it can only add rows inside this list
        // builder; rows are separated by Margin.spacing.
        LazyColumn(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(Margin.spacing)) {
            addRows(values)
        }
        // The button calls the same onDismiss given to Dialog1, so both ways of closing run the
        // caller's callback.
        TextButton(
            modifier = Modifier.align(Alignment.End),
            onClick = { onDismiss() }
        ) {
            Text(text = "Ok")
        }
    }
}

/**
 * One row per entry. Only empty strings are dropped; whitespace-only values still render as rows.
 * Rows appear in the map's iteration order.
 */
internal fun LazyListScope.addRows(values: Map<String, String>) {
    items(values.entries.filter { it.value.isNotEmpty() }) { entry ->
        val key = entry.key
        val value = entry.value
        // The prefix check is case-sensitive: "HTTP..." is shown as text, while any value starting
        // with the four letters "http" is treated as an image URL.
        if (value.startsWith("http")) {
            Timber.i("feii url $value")
            ImageItem(title = key, url = value)
        } else {
            TextItem(title = key, value = value)
        }
    }
}

@Composable
internal fun ImageItem(

    title: String,
    url: String
){
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start)
    {
        Text(modifier = Modifier, text = title, style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold))
        // Coil loads the URL asynchronously, showing the MoreHoriz icon while loading and
        // ErrorOutline if loading fails; Fit keeps the aspect ratio within the Size.lx height cap.
        AsyncImage(
            model = url,
            contentDescription = null,
            modifier = Modifier.sizeIn(maxHeight = Size.lx),
            placeholder = rememberVectorPainter(image = Iconz.MoreHoriz),
            error = rememberVectorPainter(image = Iconz.ErrorOutline),
            contentScale = ContentScale.Fit
        )
    }
}

@Composable
private fun PreviewDialog() {
    // mapOf keeps only one entry per key, so these five identical pairs produce a single row.
    DialogDetails(values = mapOf("title1" to "value1","title1" to "value1","title1" to "value1","title1" to "value1","title1" to "value1"), {})
}

@Preview
@Composable
private fun PreviewTextItem() {
    TextItem(title = "title", value = "long text value")
}
@Composable
internal fun TextItem(
    title: String,
    value: String
){
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start)
    {
        Text(modifier = Modifier, text = title, style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold))
        // The value uses titleMedium, which makes it more prominent than its bodySmall title
        // label.
        Text(modifier = Modifier, text = value, style = MaterialTheme.typography.titleMedium)
    }
}
