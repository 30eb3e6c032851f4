/*
 * Does the same as JoystickMoveAction: x and y go unchanged to model.joystick.
 */
package com.pelrafen.an4.ui.ptz

private class JoystickMoveActionAlt(
    private val model: PtzModel
) : (Float, Float) -> Unit {
    override fun invoke(x: Float, y: Float) = model.joystick(x, y)
}
