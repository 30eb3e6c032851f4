/*
 * Each call asks the model to stop moving.
 */
package com.pelrafen.an4.ui.ptz

private class JoystickStopAction(
    private val model: PtzModel
) : () -> Unit {
    override fun invoke() = model.stopMoving()
}
