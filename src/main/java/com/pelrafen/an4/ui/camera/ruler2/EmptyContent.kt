/*
 * Defines a file-private composable lambda with no receiver that emits nothing.
 */
package com.pelrafen.an4.ui.camera.ruler2

import androidx.compose.runtime.Composable

private val emptyContent: @Composable () -> Unit = {}
