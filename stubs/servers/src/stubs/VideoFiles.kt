// Stands in for the servers' exported files: JPEG frames put into an MJPEG AVI, an MJPEG Matroska file
// or a PDF of one page per frame. Shared by the stand-in servers.
package stubs

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

object VideoFiles {
    private fun le(size: Int) = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN)

    private fun chunk(id: String, body: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        out.write(id.toByteArray())
        out.write(le(4).putInt(body.size).array())
        out.write(body)
        if (body.size % 2 == 1) out.write(0)
        return out.toByteArray()
    }

    private fun list(type: String, vararg parts: ByteArray) = chunk("LIST", Mp4.cat(type.toByteArray(), *parts))

    /** An AVI of the JPEG [frames], [width]x[height] at [fps]. */
    @JvmStatic
    fun avi(frames: List<ByteArray>, width: Int, height: Int, fps: Int): ByteArray {
        val biggest = frames.maxOfOrNull { it.size } ?: 0
        val avih = le(56).putInt(1_000_000 / fps).putInt(biggest * fps).putInt(0).putInt(0x10).putInt(frames.size).putInt(0)
            .putInt(1).putInt(biggest).putInt(width).putInt(height).array()
        val strh = le(56).put("vids".toByteArray()).put("MJPG".toByteArray()).putInt(0).putShort(0).putShort(0).putInt(0)
            .putInt(1).putInt(fps).putInt(0).putInt(frames.size).putInt(biggest).putInt(-1).putInt(0)
            .putShort(0).putShort(0).putShort(width.toShort()).putShort(height.toShort()).array()
        val strf = le(40).putInt(40).putInt(width).putInt(height).putShort(1).putShort(24).put("MJPG".toByteArray())
            .putInt(width * height * 3).putInt(0).putInt(0).putInt(0).putInt(0).array()
        val movi = ByteArrayOutputStream()
        val index = ByteArrayOutputStream()
        for (f in frames) {
            index.write(le(16).put("00dc".toByteArray()).putInt(0x10).putInt(4 + movi.size()).putInt(f.size).array())
            movi.write(chunk("00dc", f))
        }
        val body = Mp4.cat(
            "AVI ".toByteArray(),
            list("hdrl", chunk("avih", avih), list("strl", chunk("strh", strh), chunk("strf", strf))),
            list("movi", movi.toByteArray()),
            chunk("idx1", index.toByteArray())
        )
        return chunk("RIFF", body)
    }

    private fun ebml(id: Long, vararg body: ByteArray): ByteArray {
        val data = Mp4.cat(*body)
        val idBytes = ByteArray(8) { (id shr (56 - 8 * it)).toByte() }.dropWhile { it == 0.toByte() }.toByteArray()
        val size = ByteArray(8) { if (it == 0) 1 else (data.size.toLong() shr (8 * (7 - it))).toByte() }
        return Mp4.cat(idBytes, size, data)
    }

    private fun uint(id: Long, v: Long) = ebml(id, Mp4.long(v))

    private fun text(id: Long, v: String) = ebml(id, v.toByteArray())

    /** A Matroska file of the JPEG [frames] (codec V_MJPEG), [width]x[height] at [fps]. */
    @JvmStatic
    fun mkv(frames: List<ByteArray>, width: Int, height: Int, fps: Int): ByteArray {
        val header = ebml(0x1A45DFA3, uint(0x4286, 1), uint(0x42F7, 1), uint(0x42F2, 4), uint(0x42F3, 8),
            text(0x4282, "matroska"), uint(0x4287, 4), uint(0x4285, 2))
        // The title and the writing application are both the fixed text "stub".
        val info = ebml(0x1549A966, uint(0x2AD7B1, 1_000_000), text(0x4D80, "stub"), text(0x5741, "stub"),
            ebml(0x4489, ByteBuffer.allocate(8).putDouble(frames.size * 1000.0 / fps).array()))
        val tracks = ebml(0x1654AE6B, ebml(0xAE, uint(0xD7, 1), uint(0x73C5, 1), uint(0x83, 1), text(0x86, "V_MJPEG"),
            ebml(0xE0, uint(0xB0, width.toLong()), uint(0xBA, height.toLong()))))
        // Each frame gets its own cluster holding one block flagged as a key frame, at a timecode
        // of i*1000/fps milliseconds; at fps 25, frame 3 sits at 120.
        val clusters = frames.mapIndexed { i, f ->
            ebml(0x1F43B675, uint(0xE7, i * 1000L / fps), ebml(0xA3, byteArrayOf(0x81.toByte(), 0, 0, 0x80.toByte()), f))
        }
        return Mp4.cat(header, ebml(0x18538067, info, tracks, *clusters.toTypedArray()))
    }

    /** A PDF with one [width]x[height] page per JPEG of [frames]. */
    @JvmStatic
    fun pdf(frames: List<ByteArray>, width: Int, height: Int): ByteArray {
        val out = ByteArrayOutputStream()
        val offsets = ArrayList<Int>()
        fun obj(text: String, stream: ByteArray? = null) {
            offsets += out.size()
            out.write("${offsets.size} 0 obj\n$text\n".toByteArray())
            if (stream != null) {
                out.write("stream\n".toByteArray()); out.write(stream); out.write("\nendstream\n".toByteArray())
            }
            out.write("endobj\n".toByteArray())
        }
        out.write("%PDF-1.4\n".toByteArray())
        val kids = frames.indices.joinToString(" ") { "${3 + 3 * it} 0 R" }
        obj("<< /Type /Catalog /Pages 2 0 R >>")
        obj("<< /Type /Pages /Kids [$kids] /Count ${frames.size} >>")
        for ((i, f) in frames.withIndex()) {
            val page = 3 + 3 * i
            obj("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $width $height] /Resources << /XObject << /Im0 ${page + 1} 0 R >> >> /Contents ${page + 2} 0 R >>")
            // Every image is declared DeviceRGB at the page's width and height, whatever the
            // JPEG's own size or colour space.
            obj("<< /Type /XObject /Subtype /Image /Width $width /Height $height /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length ${f.size} >>", f)
            val content = "q $width 0 0 $height 0 0 cm /Im0 Do Q".toByteArray()
            obj("<< /Length ${content.size} >>", content)
        }
        val xref = out.size()
        out.write("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n".toByteArray())
        offsets.forEach { out.write("%010d 00000 n \n".format(it).toByteArray()) }
        out.write("trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n".toByteArray())
        return out.toByteArray()
    }
}
