// Stands in for the video of the second server kind's cameras and plans (and the cloud's pictures):
// plain generated images, a solid colour with a caption, as JPEG or PNG bytes.
package stubs.intellect

import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

object Pictures {
    init {
        System.setProperty("java.awt.headless", "true")
    }

    /** "#RRGGBB" or "RRGGBB"; anything else gives grey. */
    fun color(text: String?): Color =
        text?.removePrefix("#")?.toIntOrNull(16)?.let { Color(it) } ?: Color.GRAY

    /** A [width]×[height] picture of [background] with the [lines] written in its middle. */
    fun image(width: Int, height: Int, background: Color, lines: List<String>, format: String = "jpg"): ByteArray {
        val w = width.coerceIn(16, 4096)
        val h = height.coerceIn(16, 4096)
        val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = background
        g.fillRect(0, 0, w, h)
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
        g.font = Font(Font.SANS_SERIF, Font.BOLD, (h / 12).coerceIn(8, 64))
        g.color = if (background.red * 299 + background.green * 587 + background.blue * 114 > 128_000) Color.BLACK else Color.WHITE
        val metrics = g.fontMetrics
        var y = (h - metrics.height * lines.size) / 2 + metrics.ascent
        for (line in lines) {
            g.drawString(line, (w - metrics.stringWidth(line)) / 2, y)
            y += metrics.height
        }
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(img, format, it) }.toByteArray()
    }

    /** Width for a 16:9 frame of the asked height (0 or less: 360). */
    fun frameSize(height: Int?): Pair<Int, Int> {
        val h = height?.takeIf { it > 0 }?.coerceAtMost(1080) ?: 360
        return h * 16 / 9 to h
    }
}
