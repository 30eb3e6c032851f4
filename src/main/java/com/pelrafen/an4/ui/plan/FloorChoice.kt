/*
 * Binds a Floor to a callback, giving a no-argument handler that reports it.
 */
package com.pelrafen.an4.ui.plan

import com.pelrafen.model.intellect.map.Floor

private class FloorChoice(
    private val onFloorChosen: (Floor) -> Unit,
    private val floor: Floor
) : () -> Unit {

    override fun invoke() {
        onFloorChosen(floor)
    }
}
