package com.pelrafen.an4.ui.camera.ruler2

import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import com.pelrafen.an4.ui.camera.SimpleTimelineInteraction
import com.pelrafen.an4.ui.camera.TimelineState
import com.pelrafen.an4.ui.camera.views.zoomTimeline
import com.pelrafen.api.common.ThresholdLevel
import com.pelrafen.model.archive.TimeInterval
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The timeline ruler's arithmetic: where a time falls on the screen, which division level a zoom
 * shows, and how far a zoom may go.
 */
@RunWith(RobolectricTestRunner::class)
class RulerArithmeticTest {

    /** A ruler [widthPx] wide at density 1 whose smallest division is 56 px. */
    private fun ruler(visibleInterval: TimeInterval, widthPx: Float = 1000f) = object : RulerScope {
        override val archive: State<TimeInterval> = mutableStateOf(TimeInterval.empty())
        override val visible: State<TimeInterval> = mutableStateOf(visibleInterval)
        override val export: State<TimeInterval> = mutableStateOf(TimeInterval.empty())
        override val level: State<ThresholdLevel> = mutableStateOf(ThresholdLevel.Undefined)
        override var width: Float = widthPx
        override fun Float.toDp(): Dp = Dp(this / dencity)
        override fun Dp.toPx(): Float = value * dencity
        override val dencity: Float = 1f
        override val minVisibleWidth: Float = 56f
    }

    @Test
    fun timesAndScreenPositionsMapOntoEachOther() {
        val interval = TimeInterval(0, 10_000)
        assertEquals(5_000L, screenToTimeIn(540f, interval, 1080f))
        assertEquals(540f, timeToScreenIn(5_000L, interval, 1080f), 0.001f)
        // Times outside the interval fall off the screen.
        assertEquals(-108f, timeToScreenIn(-1_000L, interval, 1080f), 0.001f)
        assertEquals(1188f, timeToScreenIn(11_000L, interval, 1080f), 0.001f)
        // A position that stands for the future is held at the present.
        val future = TimeInterval(now() + 60_000, now() + 120_000)
        assertTrue(screenToTimeIn(540f, future, 1080f) <= now())

        val hour = ruler(TimeInterval(0, 3_600_000))
        assertEquals(3_600f, hour.timePerPixel(), 0f)
        assertEquals(1_800_000L, hour.screenToTime(500f))
        assertEquals(250f, hour.timeToScreen(900_000L), 0.001f)
    }

    @Test
    fun levelIsTheFirstUnitLongerThanTheSmallestDivision() {
        fun levelOf(visible: TimeInterval): ThresholdLevel? {
            var reported: ThresholdLevel? = null
            ruler(visible).calculateVisiblityLevel { reported = it }
            return reported
        }
        // One hour on 1000 px: 56 px hold 201.6 s, longer than a minute, shorter than an hour.
        assertEquals(ThresholdLevel.Hour, levelOf(TimeInterval(0, 3_600_000)))
        // Ten minutes: 33.6 s, so minutes.
        assertEquals(ThresholdLevel.Minute, levelOf(TimeInterval(0, 600_000)))
        // Five seconds: 0.28 s, so seconds.
        assertEquals(ThresholdLevel.Second, levelOf(TimeInterval(0, 5_000)))
        // Nothing visible, nothing reported.
        assertEquals(null, levelOf(TimeInterval.empty()))
    }

    @Test
    fun zoomScalesAroundTheCentreBetweenFiveSecondsAndTwiceTheArchive() {
        val archive = TimeInterval(0, 86_400_000)
        fun zoom(visible: TimeInterval, factor: Float): Pair<TimeInterval, Boolean> {
            var last: Pair<TimeInterval, Boolean>? = null
            val interaction = object : SimpleTimelineInteraction() {
                override fun onTimeChanged(interval: TimeInterval, isManual: Boolean) {
                    last = interval to isManual
                }
            }
            runBlocking(StepClock()) {
                zoomTimeline(TimelineState(visibleInterval = visible, archiveInterval = archive), factor, interaction)
            }
            return last!!
        }
        // A quarter of six hours around their centre, reported as finished at the end.
        assertEquals(
            TimeInterval(44_100_000, 49_500_000) to true,
            zoom(TimeInterval(36_000_000, 57_600_000), 0.25f)
        )
        // Zooming in stops at five seconds.
        assertEquals(TimeInterval(12_500, 17_500), zoom(TimeInterval(10_000, 20_000), 0.25f).first)
        // Zooming out stops at twice the archive length.
        assertEquals(TimeInterval(-43_200_000, 129_600_000), zoom(archive, 4f).first)
    }

    /** Frames 16 ms apart, as fast as they are asked for. */
    private class StepClock : MonotonicFrameClock {
        private var nanos = 0L
        override suspend fun <R> withFrameNanos(onFrame: (frameTimeNanos: Long) -> R): R {
            nanos += 16_000_000L
            return onFrame(nanos)
        }
    }
}
