/*
 * Draws a time ruler: a caption naming the current zoom level, then, for every whole unit in the
 * visible time range, a labelled major tick with thinner subdivision ticks, plus small sub-labels
 * at minute level and above. Positions come from the RulerScope receiver's visible range, width,
 * timeToScreen and screenToTime, and are recomputed on each recomposition. TextWithShadow places a
 * faint offset copy under each label for contrast.
 */
package com.pelrafen.an4.ui.camera.ruler2

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelrafen.an4.R
import com.pelrafen.api.common.ThresholdLevel
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Walks time from the visible begin, rounded down to a unit boundary, in steps of one unit until
 * the visible end, so the first tick may sit left of the ruler and be partly clipped.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun RulerScope.Lines(modifier: Modifier = Modifier) {
    // Levels above Year are shown as Year
    val activeLevel = ThresholdLevel.entries[min(level.value.value, ThresholdLevel.Year.value)]
    // Indexed by ThresholdLevel.value, so the array order must match the enum values up to Year.
    val levelNames = stringArrayResource(R.array.timeline_level_names)
    Column(
        modifier = Modifier.fillMaxWidth().then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Animates the caption only when the clamped level changes, not on every scroll.
        AnimatedContent(activeLevel, modifier = Modifier
            .align(Alignment.End)
            .padding(horizontal = Margin.S)) { level ->
            TextWithShadow(
                text = levelNames[level.value],
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        Box(modifier = Modifier.fillMaxWidth().padding(bottom = 1.dp), contentAlignment = Alignment.TopStart) {
            val unitLength = getTimeUnitLengthForLevel(activeLevel, visible.value.center)
            // Screen x one unit after the visible begin; used below as the pixel span of one unit
            // for label width, subdivision spacing and where subdivisions stop.
            val firstLineShift = timeToScreen(visible.value.begin + unitLength)
            // Example: begin 125000 with unit 60000 gives start 120000, the last unit boundary at
            // or before begin.
            val start = visible.value.begin - (visible.value.begin % unitLength)
            var i = start
            while (i < visible.value.end) {
                val lineShift = timeToScreen(i)
                val formattedTime = formatTimeForLevel(activeLevel, i, levelFormatsShort)
                val clipDistance = Margin.L.toPx()

                // Narrow the label when its tick is near either edge of the ruler
                val labelWidth = when {
                    // Tick more than clipDistance off the left: the label is offset to
                    // -clipDistance, so its width is cut to end where the unit ends. Example: span
                    // 200, clipDistance 40, lineShift -100 gives width 140, reaching x 100.
                    lineShift < -clipDistance -> {
                        lineShift + firstLineShift + clipDistance
                    }
                    // Unit runs past the right edge by more than clipDistance: the label is cut to
                    // end at width + clipDistance. Example: width 1000, lineShift 900,
                    // clipDistance 40 gives 140.
                    width - lineShift + clipDistance < firstLineShift -> {
                        width - lineShift + clipDistance
                    }
                    else -> {
                        firstLineShift
                    }
                }
                TextWithShadow(
                    modifier = Modifier
                        .offset(x = (lineShift.coerceAtLeast(-clipDistance)).toDp())
                        .padding(start = 1.dp, bottom = Margin.M)
                        .width(labelWidth.toDp())
                        .clipToBounds(),
                    text = formattedTime,
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    textAlign = TextAlign.Center,
                )
                // Major tick, bottom-aligned and Size.T tall, drawn at the unit boundary itself,
                // not at the clamped label offset.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .offset(x = lineShift.toDp())
                        .width(1.dp)
                        .height(Size.T)
                        .background(MaterialTheme.colorScheme.onBackground),
                )
                // Doubling keeps subdivisions at least minVisibleWidth apart. Example: span 200
                // with 60 sublines starts at 3.33 px and, for a minVisibleWidth of 10, doubles
                // twice to 13.33.
                var subdivisionWidth: Float = firstLineShift / getSubLinesCount(activeLevel, i)
                while (subdivisionWidth < minVisibleWidth) {
                    subdivisionWidth *= 2f
                }
                // Rounds to a whole step count and respreads the span so sub-ticks divide the unit
                // evenly: 200 / 13.33 gives 15 steps of 13.33 px.
                val steps = (firstLineShift / subdivisionWidth).roundToInt()
                val stepPx = firstLineShift / steps.toFloat()
                var subLineShift = lineShift + stepPx
                // Stopping one pixel short of the next major tick keeps a subdivision from being
                // drawn on top of it.
                val maxLineShift = lineShift + firstLineShift - 1f
                while (subLineShift < maxLineShift) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .offset(x = subLineShift.toDp())
                            .width((1f / dencity).dp)
                            .height(Margin.M)
                            .background(MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f)),
                    )
                    subLineShift += stepPx
                }
                // Sub-labels start at the major tick itself, one per step, formatted with the next
                // smaller level, and appear only when there are at least two steps.
                if (activeLevel >= ThresholdLevel.Minute && steps >= 2) {
                    var textLineShift = lineShift
                    val nextLevel = activeLevel.smaller()
                    while (textLineShift < maxLineShift) {
                        Text(
                            text = formatTimeForLevel(nextLevel, screenToTime(textLineShift) + 500, levelFormatsShort),
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .offset(x = textLineShift.toDp())
                                .padding(start = 2.dp)
                                .width(stepPx.toDp())
                                .alpha(0.5f)
                                .clipToBounds(),
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 8.sp,
                            fontWeight = FontWeight.Light,
                            maxLines = 1,
                        )
                        textLineShift += stepPx
                    }
                }
                i += unitLength
            }
            // Drawn after the ticks, so it lies over them in this Box.
            ArchiveEdges(Modifier.height(Size.T))
        }
    }
}

/**
 * Draws the text twice with the same modifier: first in the shadow colour at 25% alpha, shifted by
 * offsetX and offsetY, then the main text. It reads as a shadow only when the parent stacks its
 * children, as the Box and AnimatedContent callers here do. The caller's width and clipping apply
 * to both copies, so they stay aligned.
 */
@Composable
private fun TextWithShadow(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MaterialTheme.colorScheme.onBackground,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    maxLines: Int = Int.MAX_VALUE,
    shadowColor: Color = MaterialTheme.colorScheme.background,
    offsetX: Dp = 0.dp,
    offsetY: Dp = 1.dp,
    textAlign: TextAlign? = null,
) {
    Text(
        modifier = modifier.offset(offsetX, offsetY).alpha(0.25f),
        text = text,
        color = shadowColor,
        fontSize = fontSize,
        fontWeight = fontWeight,
        textAlign = textAlign,
        maxLines = maxLines,
    )
    Text(
        modifier = modifier,
        text = text,
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        textAlign = textAlign,
        maxLines = maxLines,
    )
}
