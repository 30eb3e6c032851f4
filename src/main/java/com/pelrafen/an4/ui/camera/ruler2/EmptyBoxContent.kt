/*
 * Defines a file-private composable lambda with a BoxScope receiver that emits nothing.
 */
package com.pelrafen.an4.ui.camera.ruler2

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

private val emptyBoxContent: @Composable BoxScope.() -> Unit = {}
