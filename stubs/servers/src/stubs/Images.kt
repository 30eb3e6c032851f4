// Stands in for the servers' video: plain generated JPEG frames (a solid colour and a camera's name),
// encoded with javax.imageio, alone or as a multipart MJPEG stream. Shared by the stand-in servers.
package stubs

import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import javax.imageio.ImageIO

object Images {
    init {
        System.setProperty("java.awt.headless", "true")
    }

    /** The camera's own colour: the same name always gives the same colour. */
    fun colourOf(name: String): Color = Color.getHSBColor((name.hashCode() and 0xffff) / 65536f, 0.55f, 0.8f)

    /** A [width]x[height] JPEG (PNG if [format] says "png") of one colour with [lines] of text on it. */
    @JvmStatic
    @JvmOverloads
    fun frame(name: String, width: Int = 640, height: Int = 360, vararg lines: String, format: String = "jpg"): ByteArray {
        val w = width.coerceIn(16, 3840)
        val h = height.coerceIn(16, 2160)
        val image = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = colourOf(name)
        g.fillRect(0, 0, w, h)
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
        g.color = Color.WHITE
        val size = (h / 10).coerceIn(8, 64)
        g.font = Font(Font.SANS_SERIF, Font.BOLD, size)
        (listOf(name) + lines).forEachIndexed { i, text -> g.drawString(text, size / 2, size * (i + 1) + size / 2) }
        g.dispose()
        val out = ByteArrayOutputStream()
        ImageIO.write(image, format, out)
        return out.toByteArray()
    }

    const val BOUNDARY = "ngpboundary"

    /** Content type of [mjpeg]'s stream. */
    const val MJPEG_TYPE = "multipart/x-mixed-replace; boundary=$BOUNDARY"

    /**
     * Writes up to [maxFrames] parts of a multipart/x-mixed-replace stream at [fps], each a frame made by
     * [frame] from its index; stops early when the client goes away.
     */
    fun mjpeg(out: OutputStream, fps: Int, maxFrames: Int, frame: (Int) -> ByteArray) {
        val pause = 1000L / fps.coerceIn(1, 30)
        try {
            for (i in 0 until maxFrames) {
                val jpeg = frame(i)
                out.write("--$BOUNDARY\r\nContent-Type: image/jpeg\r\nContent-Length: ${jpeg.size}\r\n\r\n".toByteArray())
                out.write(jpeg)
                out.write("\r\n".toByteArray())
                out.flush()
                Thread.sleep(pause)
            }
        } catch (e: IOException) {
            // the client closed the stream
        }
    }
}
