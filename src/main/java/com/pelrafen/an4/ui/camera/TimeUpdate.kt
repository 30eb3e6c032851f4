/*
 * Suspend function object that hands a time value to the model's setTimeByPlayer when invoked.
 */
package com.pelrafen.an4.ui.camera

import kotlinx.coroutines.CoroutineScope

private class TimeUpdate(
    private val model: CameraModel,
    private val time: Long,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model.setTimeByPlayer(time)
    }
}
