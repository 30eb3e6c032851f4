/*
 * Shows a dialog with a QR code for a stored server's URL. A LaunchedEffect collects that server
 * from the database, rebuilds it with Server.createLocal and encodes its URL into a 1000×1000
 * bitmap. The bitmap is kept in Compose state, and the dialog appears once a bitmap exists.
 */
package com.pelrafen.an4.ui.share_qr

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import com.pelrafen.an4.App
import com.pelrafen.model.Server
import com.pelrafen.utils.ui.Dialog1
import com.pelrafen.utils.ui.theme.Margin
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

@Composable
fun ShareServerQrDialog(
    serverId: Long,
    onDismiss: () -> Unit,
) {
    // Stays null until the first encoding finishes. Each later database emission replaces it.
    var qrCodeImage: Bitmap? by remember { mutableStateOf(null) }
    // Keyed on serverId, so a new id restarts collection. The flow runs in the effect's scope and
    // stops when the dialog leaves composition.
    LaunchedEffect(serverId) {
        // Encode the server URL as a QR code; an empty code is produced when the URL is missing
        App.component.db().servers()
            .get(serverId)
            .filterNotNull()
            .map { Server.createLocal(it.id, it.url, it.name) }
            .map { BarcodeEncoder().encodeBitmap(it.url?.toString() ?: "", BarcodeFormat.QR_CODE, 1000, 1000) }
            .onEach { qrCodeImage = it }
            .catch { Timber.e(it) }
            .launchIn(this)
    }

    // If the server row is absent or the flow fails (the error is only logged), no dialog is ever
    // shown.
    if (qrCodeImage != null) {
        Dialog1(
            onDismiss = onDismiss
        ) {
            // The !! relies on the null check above, and aspectRatio keeps the square code
            // undistorted.
            Image(
                bitmap = qrCodeImage!!.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier
                    .padding(Margin.spacing)
                    .aspectRatio(1f)
            )
        }
    }
}
