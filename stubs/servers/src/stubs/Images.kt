// Stands in for the servers' video: plain generated frames (a solid colour and a camera's name, with a
// few more lines of text), encoded with javax.imageio, alone or as a multipart MJPEG stream. Shared by
// the stand-in servers.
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
    @JvmStatic
    fun colourOf(name: String): Color = Color.getHSBColor((name.hashCode() and 0xffff) / 65536f, 0.55f, 0.8f)

    /** A [width]x[height] picture of [name]'s colour with [name] and [lines] written on it. */
    @JvmStatic
    fun render(name: String, width: Int, height: Int, vararg lines: String): BufferedImage {
        val w = width.coerceIn(16, 3840)
        val h = height.coerceIn(16, 2160)
        val image = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = colourOf(name)
        g.fillRect(0, 0, w, h)
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
        g.color = Color.WHITE
        val size = (h / 12).coerceIn(6, 64)
        g.font = Font(Font.SANS_SERIF, Font.BOLD, size)
        (listOf(name) + lines).forEachIndexed { i, text -> g.drawString(text, size / 2, size * (i + 1) + size / 2) }
        g.dispose()
        return image
    }

    /** [image] encoded as "jpg" or "png". */
    @JvmStatic
    @JvmOverloads
    fun encode(image: BufferedImage, format: String = "jpg"): ByteArray {
        val out = ByteArrayOutputStream()
        ImageIO.write(image, format, out)
        return out.toByteArray()
    }

    /** A [width]x[height] JPEG (PNG if [format] says "png") of [name]'s colour with [name] and [lines] on it. */
    @JvmStatic
    @JvmOverloads
    fun frame(name: String, width: Int = 640, height: Int = 360, vararg lines: String, format: String = "jpg"): ByteArray =
        encode(render(name, width, height, *lines), format)

    /** [jpeg] with a comment segment right after its start marker, so that it begins FF D8 FF FE. */
    @JvmStatic
    fun withComment(jpeg: ByteArray, comment: String): ByteArray {
        val text = comment.toByteArray()
        val out = ByteArrayOutputStream()
        out.write(jpeg, 0, 2)
        out.write(byteArrayOf(0xFF.toByte(), 0xFE.toByte(), ((text.size + 2) shr 8).toByte(), (text.size + 2).toByte()))
        out.write(text)
        out.write(jpeg, 2, jpeg.size - 2)
        return out.toByteArray()
    }

    const val BOUNDARY = "ngpboundary"

    /** Content type of [mjpeg]'s stream. */
    const val MJPEG_TYPE = "multipart/x-mixed-replace; boundary=$BOUNDARY"

    /**
     * Writes up to [maxFrames] parts of a multipart/x-mixed-replace stream at [fps], each the JPEG [frame]
     * makes from its index with the extra part headers [headers] gives; stops early when [frame] gives
     * null or the client goes away.
     */
    @JvmStatic
    @JvmOverloads
    fun mjpeg(
        out: OutputStream, fps: Int, maxFrames: Int,
        headers: (Int) -> Map<String, String> = { emptyMap() }, frame: (Int) -> ByteArray?
    ) {
        val pause = 1000L / fps.coerceIn(1, 30)
        try {
            for (i in 0 until maxFrames) {
                val jpeg = frame(i) ?: break
                val extra = headers(i).entries.joinToString("") { "${it.key}: ${it.value}\r\n" }
                out.write("--$BOUNDARY\r\nContent-Type: image/jpeg\r\nContent-Length: ${jpeg.size}\r\n$extra\r\n".toByteArray())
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
