/*
 * Composable with an empty body, so calling it adds nothing to the UI.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable

@Composable
fun EmptyProfileViewPlaceholder() {

}
