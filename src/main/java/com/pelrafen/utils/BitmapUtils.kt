/*
 * Collects stateless helpers that create, crop, decorate, resize, rotate and encode Android
 * Bitmaps. Most functions draw onto a fresh ARGB_8888 canvas or a mutable copy and return that new
 * bitmap. A few return the input unchanged: for null text, a zero angle, a height already small
 * enough, empty mask paths or a crop that fails. Sizes given in dp are turned into pixels with the
 * display density of the passed Context. The encoders chain, with bitmapToBase64String compressing
 * through bitmapToByteArray.
 */
package com.pelrafen.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.YuvImage
import android.media.Image
import android.util.Base64
import androidx.appcompat.content.res.AppCompatResources
import java.io.ByteArrayOutputStream
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

object BitmapUtils {

    /**
     * Centers the drawable on a white square; e.g. at density 2 with the defaults the bitmap is 96
     * px, the icon 48 px and the offset (96 - 48) / 2 = 24, so the icon spans 24 to 72. Throws
     * IllegalArgumentException when the resource cannot be loaded.
     */
    fun drawableToBitmap(context: Context, drawableResId: Int, iconSizeDp: Int = 24, totalSizeDp: Int = 48
    ): Bitmap {
        val density = context.resources.displayMetrics.density
        val iconSizePx = (iconSizeDp * density).toInt()
        val totalSizePx = (totalSizeDp * density).toInt()
        val bitmap = Bitmap.createBitmap(totalSizePx, totalSizePx, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)

        val drawable = AppCompatResources.getDrawable(context, drawableResId) ?: throw IllegalArgumentException("Drawable not found")
        val startOffset = (totalSizePx - iconSizePx) / 2
        val endOffset = startOffset + iconSizePx
        drawable.setBounds(startOffset, startOffset, endOffset, endOffset)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Scales the source so its width fills the square and paints it through a clamped shader into
     * a rect whose corner radii equal its full width and height, which renders as an oval, a
     * circle for a square source. Only width sets the scale, so a taller source is cut off at the
     * bottom and a wider one leaves the lower part empty.
     */
    fun roundBitmap(context: Context, bitmap: Bitmap, totalSizeDp: Int = 48): Bitmap {
        val density = context.resources.displayMetrics.density
        val totalSizePx = (totalSizeDp * density).toInt()
        val resultBitmap = Bitmap.createBitmap(totalSizePx, totalSizePx, Bitmap.Config.ARGB_8888)
        val localCanvas = Canvas(resultBitmap)
        val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        val scaleFactor = totalSizePx.toFloat() / bitmap.width
        localCanvas.save()
        localCanvas.scale(scaleFactor, scaleFactor)
        localCanvas.drawRoundRect(RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()), bitmap.width.toFloat(), bitmap.height.toFloat(), bitmapPaint)
        localCanvas.restore()
        return resultBitmap
    }

    fun bitmapToByteArray(bitmap: Bitmap): ByteArray {
        val outputStream = ByteArrayOutputStream()
        // JPEG at quality 90, so the result is lossy and any alpha channel is dropped.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
        return outputStream.toByteArray()
    }

    fun bitmapToBase64String(bitmap: Bitmap): String {
        // NO_WRAP keeps the Base64 text on a single line with no newline characters.
        return Base64.encodeToString(bitmapToByteArray(bitmap), Base64.NO_WRAP)
    }

    /**
     * The output takes the drawable's intrinsic size, and the !! throws NullPointerException when
     * the resource cannot be loaded.
     */
    fun colorImage(context: Context, drawableResId: Int, color: Int): Bitmap {
        val icon = AppCompatResources.getDrawable(context, drawableResId)!!
        val bitmap: Bitmap = Bitmap.createBitmap(
            icon.intrinsicWidth, icon.intrinsicHeight, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        icon.setBounds(0, 0, canvas.width, canvas.height)
        icon.setTint(color)
        icon.draw(canvas)
        return bitmap
    }

    /**
     * Crop bitmap to circle
     * @param bitmap source
     * @return cropped bitmap
     */
    fun cropToCircle(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        val clipPath = Path().apply {
            // The center uses (width - 1) / 2 so it falls on the middle pixel index; the radius is
            // half the shorter side, so a non-square input keeps only a centered circle and the
            // rest stays transparent.
            addCircle((width - 1f) / 2f, (height - 1f) / 2f, min(width.toFloat(), height.toFloat()) / 2f, Path.Direction.CCW)
        }
        canvas.clipPath(clipPath)
        canvas.drawBitmap(bitmap, Rect(0, 0, bitmap.width, bitmap.height), Rect(0, 0, width, height), null)
        return output
    }

    /**
     * Draw a rectangular frame on an image
     * @param  bitmap original bitmap
     * @param  bounds list of coordinates from 0 to 1
     * @return bitmap with frame
     */
    fun curveObjectBounds(bitmap: Bitmap, bounds: List<RectF>): Bitmap {
        // Makes a new mutable copy for each rectangle, so earlier frames carry into later copies
        // and the input bitmap is never drawn on; an empty list returns the input itself.
        var bitmap = bitmap
        bounds.forEach {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
            val canvas = Canvas(bitmap)

            val bounds = RectF(
                it.left * bitmap.width,
                it.top * bitmap.height,
                it.right * bitmap.width,
                it.bottom * bitmap.height
            ).apply {
                // Negative insets grow the box by a tenth of its size on each side, e.g. a 100x50
                // px box becomes 120x60.
                inset(-width() / 10f, -height() / 10f)
            }

            // Stroke width is one fiftieth of the shorter side, capped at 3 px: a 100 px side
            // gives 2 px, a 1000 px side gives 3.
            val width = (min(bitmap.width, bitmap.height) / 50f).coerceAtMost(3f)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.WHITE
                strokeWidth = width
                style = Paint.Style.STROKE
            }
            canvas.drawRect(bounds, paint)
        }
        return bitmap
    }

    /**
     * @param bitmap Current image
     * @param bounds size and position of part of image to cut.
     * From 0 to 1
     * @return The cut-out part of the image, the image itself if it cannot be cut,
     * or null if either argument is null
     */
    fun cutImage(bitmap: Bitmap?, bounds: RectF?): Bitmap? {
        if (bitmap == null || bounds == null) {
            return null
        }
        // Each value is clamped on its own, so position plus size can still run past the edge;
        // e.g. left 0.8 and right 1.2 on a 100 px width give posX 80 and width 40, createBitmap
        // throws, and the catch returns the whole bitmap. A zero width or height throws the same
        // way.
        val width = ((bounds.right - bounds.left) * bitmap.width).roundToInt()
            .coerceIn(0, bitmap.width)
        val height = ((bounds.bottom - bounds.top) * bitmap.height).roundToInt()
            .coerceIn(0, bitmap.height)
        val posX = (bounds.left * bitmap.width).roundToInt()
            .coerceIn(0, bitmap.width)
        val posY = (bounds.top * bitmap.height).roundToInt()
            .coerceIn(0, bitmap.height)

        return try {
            Bitmap.createBitmap(bitmap, posX, posY, width, height)
        } catch (e: Exception) {
            bitmap
        }
    }

    /**
     * Fills each path with the color on a mutable copy. The paths are in the bitmap's pixel
     * coordinates, not 0 to 1. A null source or an empty list returns the source unchanged.
     */
    fun drawPrivacyMask(source: Bitmap?, paths: List<Path>, color: Int): Bitmap? {
        var bitmap = source

        if  (bitmap != null && paths.isNotEmpty()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)

            val canvas = Canvas(bitmap)

            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
               this.color = color
               style = Paint.Style.FILL
            }
            paths.forEach {
                canvas.drawPath(it, paint)
            }
        }

        return bitmap
    }

    fun overlay(bg: Bitmap, fg: Bitmap): Bitmap {
        // The output is a square of at least 500 px, sized to the largest side of either input,
        // and bg is stretched to fill it whatever its aspect.
        val maxSize = max(500, max(max(bg.width, bg.height), max(fg.width, fg.height)))
        val result = Bitmap.createBitmap(maxSize, maxSize, Bitmap.Config.ARGB_8888)
        val borderPaint = Paint().apply {
            color = Color.WHITE
            strokeWidth = maxSize / 200f
        }
        val canvas = Canvas(result)
        canvas.drawBitmap(bg, null, Rect(0, 0, maxSize, maxSize), null)
        // fg takes the right quarter of the width and the middle quarter of the height, shifted
        // left by two stroke widths so its frame stays inside; e.g. at 500 px the stroke is 2.5
        // and fgRect moves from 375..500 to 370..495 across.
        val fgRect = RectF(maxSize * .75f, maxSize * .375f, maxSize * 1f, maxSize * .625f)
        fgRect.offset(-borderPaint.strokeWidth * 2, 0f)

        val frameRect = RectF(fgRect)
        frameRect.inset(-borderPaint.strokeWidth, -borderPaint.strokeWidth)
        // borderPaint keeps the default fill style, so this is a solid white rectangle one stroke
        // wider on each side that shows only as a border once fg is drawn over it.
        canvas.drawRect(frameRect, borderPaint)
        canvas.drawBitmap(fg, null, fgRect, null)

        return result
    }

    /**
     * Only shrinks: a height at or below h comes back as the same object. Both axes scale by h /
     * height without filtering, e.g. 400x800 with h 200 gives 0.25 and a 100x200 result.
     */
    fun resized(bitmap: Bitmap, h: Int): Bitmap {
        if (bitmap.height <= h) return bitmap
        val width = bitmap.width.toFloat()
        val height = bitmap.height.toFloat()
        val heightScale = h / height

        val matrix = Matrix()
        matrix.postScale(heightScale, heightScale)
        return Bitmap.createBitmap(bitmap, 0, 0, width.toInt(), height.toInt(), matrix, false)
    }

    /**
     * Rotates bitmap by angle
     * @param source original Bitmap
     * @param angle angle of rotation in degrees
     * @return source rotated by angle
     */
    fun rotate(source: Bitmap?, angle: Int): Bitmap? = when {
        source == null -> null
        angle == 0 -> source
        else -> Bitmap.createBitmap(source, 0, 0, source.width, source.height, Matrix().apply {
            postRotate(angle.toFloat())
        }, true)
    }

    /**
     * Rounds the corners of bitmap
     * @param bitmap original Bitmap
     * @param radius radius of rounding
     * @return bitmap with rounded corners
     */
    fun roundCorners(bitmap: Bitmap, radius: Float): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        // A clamped shader at the same size paints the source pixel for pixel, and the corners
        // outside the rounded rect stay transparent.
        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val paint = Paint().apply {
            isAntiAlias = true
            this.shader = shader
        }
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val r = RectF(0f, 0f, width * 1f, height * 1f)
        canvas.drawRoundRect(r, radius, radius, paint)
        return result
    }

    /**
     * Same rotation as rotate, but it takes a non-null bitmap and has no shortcut for zero
     * degrees.
     */
    fun rotateImage(img: Bitmap, degree: Int): Bitmap {
        val matrix = Matrix().apply {
            postRotate(degree.toFloat())
        }
        return Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)
    }

    /**
     * Stretches the input to a square of at least 500 px and draws the text in bold white,
     * centered across, at a fifth of the side with its baseline at 90% of the height; e.g. a 500
     * px square gets 100 px text on a baseline at y 450. Null text returns the input as is.
     */
    fun text(input: Bitmap, text: String?): Bitmap {
        if (text == null) {
            return input
        }
        val size = max(500, max(input.width, input.height))
        val paint = Paint().apply {
            color = Color.WHITE
            textAlign = Paint.Align.CENTER
            textSize = size / 5f
            isAntiAlias = true
            isFakeBoldText = true
        }
        val result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)

        canvas.drawBitmap(input, null, Rect(0, 0, size, size), null)
        canvas.drawText(text, .5f * size, .9f * size, paint)

        return result
    }

    /**
     * Builds an NV21 array by copying the whole Y plane and then plane 2, round-trips it through
     * JPEG at quality 90, and decodes the result. It needs plane 2 to hold interleaved V and U
     * with no row padding. get advances the buffers, so a second call on the same Image finds them
     * empty.
     */
    fun Image.toBitmap(): Bitmap {
        val yBuffer = planes[0].buffer
        val vuBuffer = planes[2].buffer

        val ySize = yBuffer.remaining()
        val vuSize = vuBuffer.remaining()

        val nv21 = ByteArray(ySize + vuSize)

        yBuffer.get(nv21, 0, ySize)
        vuBuffer.get(nv21, ySize, vuSize)

        val yuvImage = YuvImage(nv21, ImageFormat.NV21, this.width, this.height, null)
        val out = ByteArrayOutputStream()
        yuvImage.compressToJpeg(Rect(0, 0, yuvImage.width, yuvImage.height), 90, out)
        val imageBytes = out.toByteArray()
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
    }
}
