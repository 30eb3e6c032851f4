/*
 * Logs each drag value, then sets the model's cursor speed from it.
 */
package com.pelrafen.an4.ui.ptz

import timber.log.Timber

private class JoystickDragLog(
    private val model: PtzModel
) : (Float) -> Unit {
    override fun invoke(it: Float) {
        Timber.d("onDrag: $it")
        // Shifts -1..1 onto 0..1, so -1 gives 0, 0 gives 0.5 and 1 gives 1.
        model.cursorSpeed((it + 1) / 2)
    }
}
