/*
 * Composable slot that asks the constraint layout Measurer to create design elements before
 * emitting wrapped content; the file-level suppression permits reaching a Measurer member not
 * normally visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelrafen.an4.ui.camera.views

import androidx.compose.runtime.Composable
import androidx.constraintlayout.compose.Measurer

private class ConstraintLayoutContent(
    private val measurer: Measurer,
    private val content: (@Composable () -> Unit),
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // design-time elements are created before the layout content
        measurer.createDesignElements()
        content()
    }
}
