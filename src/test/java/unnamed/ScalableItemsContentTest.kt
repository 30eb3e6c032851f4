package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test

class ScalableItemsContentTest {

    /** Pinching scales the tile width, but never past the smallest and largest tile allowed. */
    @Test
    fun pinchKeepsTheTileWidthInBounds() {
        assertEquals(200f, scaledItemWidth(160f, 1.25f, min = 72f, max = 480f), 0.001f)
        assertEquals(72f, scaledItemWidth(80f, 0.5f, min = 72f, max = 480f), 0.001f)
        assertEquals(480f, scaledItemWidth(400f, 2f, min = 72f, max = 480f), 0.001f)
    }

    /** The columns are the tiles that fit across, rounded, within the allowed counts. */
    @Test
    fun columnsFollowTheTileWidth() {
        assertEquals(2, itemsPerRow(boxWidth = 360f, itemWidth = 160f, least = 1, most = 10))
        assertEquals(3, itemsPerRow(boxWidth = 400f, itemWidth = 160f, least = 1, most = 10))
        assertEquals(1, itemsPerRow(boxWidth = 100f, itemWidth = 480f, least = 1, most = 10))
        assertEquals(6, itemsPerRow(boxWidth = 1200f, itemWidth = 72f, least = 1, most = 6))
    }
}
