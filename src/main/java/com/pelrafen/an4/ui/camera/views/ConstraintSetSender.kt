/*
 * Parameterless callback that pushes one fixed ConstraintSet into a channel via trySend, without
 * suspending.
 */
package com.pelrafen.an4.ui.camera.views

import androidx.constraintlayout.compose.ConstraintSet

import kotlinx.coroutines.channels.Channel

private class ConstraintSetSender(
    private val channel: Channel<ConstraintSet>,
    private val constraintSet: ConstraintSet,
) : () -> Unit {
    override fun invoke() {
        channel.trySend(constraintSet)
    }
}
