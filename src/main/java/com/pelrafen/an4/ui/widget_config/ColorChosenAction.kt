/*
 * Binds one color to a callback, so invoking it reports that color.
 */
package com.pelrafen.an4.ui.widget_config

internal class ColorChosenAction(
    private val onColorChosen: (Int) -> Unit,
    private val color: Int,
) : () -> Unit {

    override fun invoke() = onColorChosen(color)
}
