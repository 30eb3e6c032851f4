/*
 * Composable scanner toolbar, the shared Toolbar titled by the scanner string resource.
 */
package com.pelrafen.an4.ui.barcode

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.utils.ui.Toolbar

@Composable
fun ScannerToolbar() {
    Toolbar(stringResource(R.string.scanner))
}
