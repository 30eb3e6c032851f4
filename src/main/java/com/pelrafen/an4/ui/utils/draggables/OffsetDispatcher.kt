package com.pelrafen.an4.ui.utils.draggables

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.jvm.internal.Ref

/** Общий обработчик с одним аргументом; ветка выбирается по [index]. */
internal class OffsetDispatcher(val target: Any?, val index: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Indexes 0 and 1 expect a Ref.LongRef target and an Offset argument. Any other index
        // draws, and a mismatched pairing throws ClassCastException.
        when (index) {
            0 -> FrameDragRecorder.storeDragStart(target as Ref.LongRef, p1 as Offset)
            1 -> GridDragRecorder.storeDragStart(target as Ref.LongRef, p1 as Offset)
            else -> RichRangeBarDrawer.draw(target as List<*>, p1 as DrawScope)
        }
    }
}
