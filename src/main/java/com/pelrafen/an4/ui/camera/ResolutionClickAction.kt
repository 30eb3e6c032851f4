/*
 * Click handler that reports one fixed resolution to `onChosen` and then calls `onDismiss`.
 */
package com.pelrafen.an4.ui.camera

internal class ResolutionClickAction(
    private val onChosen: (Int) -> Unit,
    private val resolution: Int,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onChosen(resolution)
        onDismiss()
    }
}
