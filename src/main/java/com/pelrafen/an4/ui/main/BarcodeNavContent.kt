/*
 * Wraps BarcodeView in a class whose instance is called like a composable.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelrafen.an4.ui.barcode.BarcodeView

class BarcodeNavContent {
    @Composable
    operator fun invoke(it: Modifier) {
        BarcodeView()
    }
}
