// Stands in for the servers' MP4 video: fragmented MP4 (an initialisation segment, then one fragment per
// frame) of the solid-colour H.264 stream of H264, as a live stream, as single segments (for the media
// websocket) or as a whole file. Shared by the stand-in servers.
package stubs

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.OutputStream

object Mp4 {
    const val TIMESCALE = 90000

    /** One video track of [name]'s colour, [width]x[height] at [fps]; a key frame each second. */
    class Track(name: String, val width: Int, val height: Int, fps: Int) {
        val fps = fps.coerceIn(1, 30)
        private val h264 = H264(width, height, Images.colourOf(name).rgb and 0xFFFFFF)

        fun init(): ByteArray = cat(
            box("ftyp", "isom".toByteArray(), int(512), "isom".toByteArray(), "iso5".toByteArray(), "avc1".toByteArray(), "mp41".toByteArray()),
            box("moov",
                full("mvhd", 0, 0, int(0), int(0), int(1000), int(0), int(0x00010000), short(0x0100), ByteArray(10), MATRIX, ByteArray(24), int(2)),
                box("trak",
                    full("tkhd", 0, 3, int(0), int(0), int(1), int(0), int(0), ByteArray(8), short(0), short(0), short(0), short(0), MATRIX,
                        int(width shl 16), int(height shl 16)),
                    box("mdia",
                        full("mdhd", 0, 0, int(0), int(0), int(TIMESCALE), int(0), short(0x55C4), short(0)),
                        full("hdlr", 0, 0, int(0), "vide".toByteArray(), ByteArray(12), "VideoHandler".toByteArray(), ByteArray(1)),
                        box("minf",
                            full("vmhd", 0, 1, ByteArray(8)),
                            box("dinf", full("dref", 0, 0, int(1), full("url ", 0, 1))),
                            box("stbl",
                                full("stsd", 0, 0, int(1), avc1()),
                                full("stts", 0, 0, int(0)), full("stsc", 0, 0, int(0)),
                                full("stsz", 0, 0, int(0), int(0)), full("stco", 0, 0, int(0))
                            )
                        )
                    )
                ),
                box("mvex", full("trex", 0, 0, int(1), int(1), int(TIMESCALE / this.fps), int(0), int(0)))
            )
        )

        private fun avc1(): ByteArray = box("avc1",
            ByteArray(6), short(1), ByteArray(16), short(width), short(height), int(0x00480000), int(0x00480000), int(0), short(1),
            ByteArray(32), short(0x18), short(0xFFFF),
            box("avcC", byteArrayOf(1, H264.PROFILE.toByte(), 0xC0.toByte(), H264.LEVEL.toByte(), 0xFF.toByte(), 0xE1.toByte()),
                short(h264.sps.size), h264.sps, byteArrayOf(1), short(h264.pps.size), h264.pps)
        )

        /** Whether frame [n] is a key frame. */
        fun isKey(n: Int) = n % fps == 0

        /** The H.264 frame [n] (NAL unit without start code). */
        fun nal(n: Int): ByteArray = h264.frame(n % fps, n / fps)

        val sps: ByteArray get() = h264.sps
        val pps: ByteArray get() = h264.pps

        /** The fragment of frame [n] (counting from 0). */
        fun fragment(n: Int): ByteArray {
            val nal = nal(n)
            val sample = cat(int(nal.size), nal)
            val duration = TIMESCALE / fps
            fun moof(offset: Int) = box("moof",
                full("mfhd", 0, 0, int(n + 1)),
                box("traf",
                    full("tfhd", 0, 0x020000, int(1)),
                    full("tfdt", 1, 0, long(n.toLong() * duration)),
                    full("trun", 0, 0x000701, int(1), int(offset), int(duration), int(sample.size), int(if (isKey(n)) 0x02000000 else 0x01010000))
                )
            )
            val size = moof(0).size
            return cat(moof(size + 8), box("mdat", sample))
        }
    }

    /**
     * Writes a live-paced fragmented MP4 of [seconds] at most: the initialisation segment, then one
     * fragment per frame; [timeOf] is told each frame's index (for the caller's playing position).
     */
    @JvmStatic
    fun stream(out: OutputStream, name: String, width: Int, height: Int, fps: Int, seconds: Int, timeOf: (Int) -> Long) {
        val track = Track(name, width, height, fps)
        try {
            out.write(track.init())
            for (n in 0 until track.fps * seconds.coerceAtLeast(1)) {
                timeOf(n)
                out.write(track.fragment(n))
                out.flush()
                Thread.sleep(1000L / track.fps)
            }
        } catch (e: IOException) {
            // the client went away
        }
    }

    /** A whole fragmented MP4 file of [frames] frames. */
    @JvmStatic
    fun file(name: String, width: Int, height: Int, fps: Int, frames: Int): ByteArray {
        val track = Track(name, width, height, fps)
        val out = ByteArrayOutputStream()
        out.write(track.init())
        for (n in 0 until maxOf(1, frames)) out.write(track.fragment(n))
        return out.toByteArray()
    }

    private val MATRIX = cat(int(0x00010000), int(0), int(0), int(0), int(0x00010000), int(0), int(0), int(0), int(0x40000000))

    fun cat(vararg parts: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        parts.forEach { out.write(it) }
        return out.toByteArray()
    }

    fun box(type: String, vararg parts: ByteArray): ByteArray {
        val body = cat(*parts)
        return cat(int(body.size + 8), type.toByteArray(), body)
    }

    fun full(type: String, version: Int, flags: Int, vararg parts: ByteArray) =
        box(type, int((version shl 24) or flags), *parts)

    fun int(v: Int): ByteArray = ByteArrayOutputStream().also { DataOutputStream(it).writeInt(v) }.toByteArray()

    fun long(v: Long): ByteArray = ByteArrayOutputStream().also { DataOutputStream(it).writeLong(v) }.toByteArray()

    fun short(v: Int): ByteArray = byteArrayOf((v shr 8).toByte(), v.toByte())
}
