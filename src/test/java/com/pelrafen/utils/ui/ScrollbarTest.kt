package com.pelrafen.utils.ui

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Robolectric, as the scrollbar's file reads the platform's scroll timings when it loads.
@RunWith(RobolectricTestRunner::class)
class ScrollbarTest {

    /** The thumb stands for the viewport's share of the content, at the scrolled position. */
    @Test
    fun scrollThumbFollowsTheScroll() {
        assertNull(scrollThumb(value = 0, maxValue = 0, canvasSize = 500f))
        // 500 px shown of 1000: half-length thumb; scrolled to the end, it touches the end.
        assertEquals(Thumb(size = 250f, start = 0f), scrollThumb(0, 500, 500f))
        assertEquals(Thumb(size = 250f, start = 250f), scrollThumb(500, 500, 500f))
    }

    /** A lazy list is measured by its visible lines; it shows no bar while everything fits. */
    @Test
    fun lazyThumbEstimatesFromVisibleLines() {
        assertNull(lazyThumb(1000, lineSizes = 600, visibleLines = 6, totalLines = 6, firstLine = 0, firstLineOffset = 0, canvasSize = 1000f))
        // 100 px lines, 40 of them: 4000 px of content, 1000 shown, scrolled to line 10 plus 50 px.
        val thumb = lazyThumb(1000, lineSizes = 1100, visibleLines = 11, totalLines = 40, firstLine = 10, firstLineOffset = -50, canvasSize = 1000f)!!
        assertEquals(250f, thumb.size, 0.01f)
        assertEquals(262.5f, thumb.start, 0.01f)
        // The thumb never runs past the bar's end.
        val last = lazyThumb(1000, lineSizes = 1100, visibleLines = 11, totalLines = 40, firstLine = 39, firstLineOffset = 0, canvasSize = 1000f)!!
        assertEquals(1000f, last.start + last.size, 0.01f)
    }
}
