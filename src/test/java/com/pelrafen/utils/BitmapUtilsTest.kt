package com.pelrafen.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BitmapUtilsTest {

    /** Face search sends a photo as this Base64 JPEG: it must decode back to the same picture. */
    @Test
    fun base64JpegDecodesBackToTheBitmap() {
        val source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }

        val bytes = Base64.decode(BitmapUtils.bitmapToBase64String(source), Base64.NO_WRAP)
        val decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

        assertEquals(40, decoded.width)
        assertEquals(30, decoded.height)
        assertEquals(255f, Color.red(decoded.getPixel(20, 15)).toFloat(), 8f)
    }

    @Test
    fun roundBitmapIsCutToTheRequestedSizeWithTransparentCorners() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val density = context.resources.displayMetrics.density
        val source = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }

        val round = BitmapUtils.roundBitmap(context, source, 48)

        val size = (48 * density).toInt()
        assertEquals(size, round.width)
        assertEquals(0, Color.alpha(round.getPixel(0, 0)))
        assertEquals(Color.BLUE, round.getPixel(size / 2, size / 2))
    }
}
