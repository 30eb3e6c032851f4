package com.pelrafen.an4.ui.camera.ruler2

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.changedToUp
import kotlinx.coroutines.coroutineScope

suspend fun PointerInputScope.detectTaps(
    onDoubleTap: ((Offset) -> Unit)? = null,
    onTap: ((Offset) -> Unit)? = null
) {
    coroutineScope {
        awaitEachGesture {
            val firstDown = awaitFirstDown()

            // A down already consumed by another handler is ignored.
            if (firstDown.isConsumed) return@awaitEachGesture
            // Waits for the release, letting small moves in between pass; a pan or a zoom ends the
            // gesture with no callback.
            val firstUp = awaitTapUp(firstDown)
                ?: return@awaitEachGesture

            // onTap fires on every first release, before any double-tap check, so a double tap
            // reports onTap and then onDoubleTap.
            onTap?.invoke(firstUp.position)


            val secondDown = awaitSecondDown(firstUp)
            if (secondDown == null) {
                return@awaitEachGesture
            } else {
                val secondUp = waitForUpOrCancellation()

                // A cancelled second press yields no double tap.
                if (secondUp == null) {
                    return@awaitEachGesture
                } else {
                    onDoubleTap?.invoke(secondUp.position)
                }
            }

        }
    }
}


/**
 * The pan and zoom handlers consume nothing, so a move past the touch slop or a second finger is
 * what tells them from a tap.
 */
private suspend fun AwaitPointerEventScope.awaitTapUp(down: PointerInputChange): PointerInputChange? {
    while (true) {
        val change = awaitPointerEvent().changes.singleOrNull() ?: return null
        if ((change.position - down.position).getDistance() > viewConfiguration.touchSlop) return null
        if (change.changedToUp()) return change
    }
}

private suspend fun AwaitPointerEventScope.awaitSecondDown(firstUp: PointerInputChange): PointerInputChange? {
    // Yields null when no qualifying second down arrives within the double-tap timeout.
    return withTimeoutOrNull(viewConfiguration.doubleTapTimeoutMillis) {
        val minUptime = firstUp.uptimeMillis + viewConfiguration.doubleTapMinTimeMillis
        var change: PointerInputChange
        // The second tap doesn't count if it happens before DoubleTapMinTime of the first tap
        do {
            change = awaitFirstDown()
        } while (change.uptimeMillis < minUptime)
        change
    }
}
