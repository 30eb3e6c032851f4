/*
 * Does the same as JoystickStopAction: each call asks the model to stop moving.
 */
package com.pelrafen.an4.ui.ptz

private class JoystickStopActionAlt(
    private val model: PtzModel
) : () -> Unit {
    override fun invoke() = model.stopMoving()
}
