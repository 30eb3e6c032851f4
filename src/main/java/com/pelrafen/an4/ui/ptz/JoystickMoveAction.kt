/*
 * Forwards each joystick x, y pair unchanged to the model's joystick method.
 */
package com.pelrafen.an4.ui.ptz

private class JoystickMoveAction(
    private val model: PtzModel
) : (Float, Float) -> Unit {
    override fun invoke(x: Float, y: Float) = model.joystick(x, y)
}
