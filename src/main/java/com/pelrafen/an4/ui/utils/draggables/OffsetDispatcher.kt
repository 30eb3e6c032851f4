package com.pelrafen.an4.ui.utils.draggables

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.jvm.internal.Ref

/** Общий обработчик с одним аргументом; ветка выбирается по [index]. */
internal class OffsetDispatcher(val target: Any?, val index: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        // Indexes 0 and 1 expect a Ref.LongRef target and an Offset argument. Any other index
        // draws the range bar's gradient of the colours in target. A mismatched pairing throws
        // ClassCastException.
        when (index) {
            0 -> FrameDragRecorder.storeDragStart(target as Ref.LongRef, p1 as Offset)
            1 -> GridDragRecorder.storeDragStart(target as Ref.LongRef, p1 as Offset)
            else -> (p1 as DrawScope).drawRect(brush = Brush.horizontalGradient(target as List<Color>))
        }
    }
}
