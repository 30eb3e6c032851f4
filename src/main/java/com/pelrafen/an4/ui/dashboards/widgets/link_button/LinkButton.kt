/*
 * Renders a full-width button titled from the widget's visualization. Tapping it only sets a
 * remembered flag, and that flag shows a confirmation dialog with the link text. Confirming tries
 * to open the link with an ACTION_VIEW intent; any exception is printed and shown as a short
 * toast. The dialog closes after confirming, cancelling or dismissing.
 */
package com.pelrafen.an4.ui.dashboards.widgets.link_button

import android.content.Intent
import android.net.Uri
import android.widget.Toast

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import com.pelrafen.an4.R
import com.pelrafen.model.cloud.dashboards.Widget
import com.pelrafen.utils.ui.Dialog1
import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.theme.Size

@Composable
fun WidgetLinkButton(widget: Widget) {
    // remember keeps the flag across recompositions, but not across configuration changes, since
    // it is not rememberSaveable.
    var showDialog by remember { mutableStateOf(false) }
    // Read here during composition, because the confirm lambda later runs outside it, where
    // LocalContext cannot be read.
    val context = LocalContext.current
    Button(onClick = {
                        showDialog = true
    }, modifier = Modifier
        .fillMaxWidth()
        .heightIn(min = Size.M),
        shape = MaterialTheme.shapes.medium,
        ) {
        Text(text = widget.visualization.title)
    }
    if (showDialog) {
        Dialog1(onDismiss = {showDialog = false}, title = stringResource(R.string.open_in_browser)) {
            Text(text = widget.visualization.link,
                style = MaterialTheme.typography.bodyLarge)
            DialogButtons(onCancel = {showDialog = false}, onConfirm = {
                try{
                    // Uri.parse does not validate the text, so a link no installed app can handle
                    // makes startActivity throw, which the catch below handles.
                    context.startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse(widget.visualization.link)))}
                    catch (e : Exception){
                        e.printStackTrace()
                        // localizedMessage can be null, so the toast falls back to the exception's
                        // toString.
                        Toast.makeText(context, e.localizedMessage ?: e.toString(), Toast.LENGTH_SHORT).show()
                    }
                showDialog = false
            })
        }
    }
}
