package com.pelrafen.utils.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale

/** How long the content takes to grow, and again to shrink back. */
private const val PULSE_HALF_MILLIS = 150

/**
 * Shows [content] in a row that pulses (grows to [maxScale] and back) each time [trigger] changes.
 * The first composition doesn't pulse.
 */
@Composable
fun <T> PulseOnChange(
    trigger: T,
    modifier: Modifier = Modifier,
    maxScale: Float = 1.2f,
    content: @Composable RowScope.() -> Unit,
) {
    Pulse(trigger, modifier, maxScale, { old, new -> old != new }, content)
}

/**
 * Shows [content] in a row that pulses (grows to [growTo] and back) each time [grow] rises above
 * the value it had before. A falling or unchanged value doesn't pulse, nor does the first
 * composition.
 */
@Composable
fun PulseOnGrow(
    grow: Int,
    modifier: Modifier = Modifier,
    growTo: Float = 1.2f,
    content: @Composable RowScope.() -> Unit,
) {
    Pulse(grow, modifier, growTo, ::isGrowth, content)
}

/** True when a count went up. */
internal fun isGrowth(old: Int, new: Int): Boolean = new > old

@Composable
private fun <T> Pulse(
    value: T,
    modifier: Modifier,
    maxScale: Float,
    pulses: (old: T, new: T) -> Boolean,
    content: @Composable RowScope.() -> Unit,
) {
    val scale = remember { Animatable(1f) }
    // The value the last effect saw. Only the effect reads it, so writing it doesn't recompose.
    val last = remember { mutableStateOf(value) }
    LaunchedEffect(value) {
        val old = last.value
        last.value = value
        if (pulses(old, value)) {
            scale.animateTo(maxScale, tween(PULSE_HALF_MILLIS))
            scale.animateTo(1f, tween(PULSE_HALF_MILLIS))
        }
    }
    Row(modifier = modifier.scale(scale.value), content = content)
}
