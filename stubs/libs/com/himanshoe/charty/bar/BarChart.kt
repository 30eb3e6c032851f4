// Stand-in for the charty chart library (com.himanshoe.charty), which the registry serves only in
// a later version with another API: written from the app's calls, with only the members it uses.
package com.himanshoe.charty.bar

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.sp
import com.himanshoe.charty.bar.config.BarConfig
import com.himanshoe.charty.bar.model.BarData

/**
 * One bar per item, evenly spaced across the width, heights scaled to the largest value, each
 * item's x value written under its bar. Tapping a bar reports its item.
 */
@Composable
fun BarChart(
    barChartData: List<BarData>,
    barsColor: Color,
    onBarClicked: (BarData) -> Unit,
    modifier: Modifier = Modifier,
    rangeBar: BarConfig = BarConfig(),
) {
    val textMeasurer = rememberTextMeasurer()
    val labelStyle = TextStyle(color = barsColor, fontSize = 10.sp)
    Canvas(
        modifier = modifier.pointerInput(barChartData) {
            detectTapGestures { offset ->
                if (barChartData.isEmpty()) return@detectTapGestures
                val slot = size.width.toFloat() / barChartData.size
                val index = (offset.x / slot).toInt().coerceIn(0, barChartData.lastIndex)
                onBarClicked(barChartData[index])
            }
        }
    ) {
        if (barChartData.isEmpty()) return@Canvas
        val labelHeight = textMeasurer.measure("0", labelStyle).size.height.toFloat()
        val chartHeight = size.height - labelHeight
        val maxValue = barChartData.maxOf { it.yValue }.coerceAtLeast(0f)
        val slot = size.width / barChartData.size
        val barWidth = slot * 0.6f
        barChartData.forEachIndexed { index, bar ->
            val height = if (maxValue > 0f) bar.yValue.coerceAtLeast(0f) / maxValue * chartHeight else 0f
            val left = index * slot + (slot - barWidth) / 2
            val top = chartHeight - height
            if (rangeBar.roundedBars) {
                drawRoundRect(
                    color = barsColor,
                    topLeft = Offset(left, top),
                    size = Size(barWidth, height),
                    cornerRadius = CornerRadius(barWidth / 4, barWidth / 4),
                )
            } else {
                drawRect(color = barsColor, topLeft = Offset(left, top), size = Size(barWidth, height))
            }
            val label = textMeasurer.measure(bar.xValue.toString(), labelStyle, maxLines = 1)
            drawText(
                textLayoutResult = label,
                topLeft = Offset(index * slot + (slot - label.size.width) / 2, chartHeight),
            )
        }
    }
}
