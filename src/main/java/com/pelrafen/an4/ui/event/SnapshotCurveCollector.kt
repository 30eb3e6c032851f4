/*
 * Optionally draws object bounds onto each snapshot bitmap before forwarding it; with null bounds
 * the bitmap passes through unchanged.
 */
package com.pelrafen.an4.ui.event

import android.graphics.Bitmap

import com.pelrafen.an4.utils.toRectF
import com.pelrafen.model.Bounds
import com.pelrafen.utils.BitmapUtils

import kotlinx.coroutines.flow.FlowCollector

class SnapshotCurveCollector(
    private val collector: FlowCollector<Bitmap>,
    private val bounds: List<Bounds>?
) : FlowCollector<Bitmap> {
    override suspend fun emit(value: Bitmap) {
        // emit returns Unit, so the elvis branch runs only when bounds is null; an empty list
        // still goes through curveObjectBounds.
        bounds?.let {
            collector.emit(
                BitmapUtils.curveObjectBounds(
                    value,
                    bounds = it.map { bounds ->
                        bounds.toRectF()
                    }
                )
            )
        } ?: collector.emit(value)
    }
}
