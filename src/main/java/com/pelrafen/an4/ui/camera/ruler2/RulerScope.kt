package com.pelrafen.an4.ui.camera.ruler2

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp

import com.pelrafen.api.common.ThresholdLevel
import com.pelrafen.model.archive.TimeInterval

interface RulerScope {

    val archive: State<TimeInterval>

    /**
     * Time range shown on screen; progress bars clamp their intervals into it.
     */
    val visible: State<TimeInterval>

    val export: State<TimeInterval>

    /**
     * Запрошенный уровень лайта
     */
    val level: State<ThresholdLevel>

    /**
     * Остаток дробной части от деления нацело текущей ширины
     */
    var width: Float

    /**
     * Turns pixel values, such as timeToScreen results, into Dp.
     */
    fun Float.toDp(): Dp

    fun Dp.toPx(): Float

    val dencity: Float

    /**
     * Минимальная видимая ширина в пикселях
     */
    val minVisibleWidth: Float
}
