// Stands in for the servers' H.264 video: a baseline-profile stream of one solid colour (a camera's
// colour), enough for the app's players to run. The key frame carries the colour in its first
// macroblock (I_PCM) and predicts every other macroblock from it (I_16x16 DC, no residual); the other
// frames skip every macroblock. Shared by the stand-in servers.
package stubs

import java.io.ByteArrayOutputStream

class H264(width: Int, height: Int, rgb: Int) {
    private val mbWidth = (width + 15) / 16
    private val mbHeight = (height + 15) / 16
    private val cropRight = (mbWidth * 16 - width) / 2
    private val cropBottom = (mbHeight * 16 - height) / 2
    private val y: Int
    private val cb: Int
    private val cr: Int

    init {
        val r = rgb shr 16 and 0xFF
        val g = rgb shr 8 and 0xFF
        val b = rgb and 0xFF
        y = (16 + (65.481 * r + 128.553 * g + 24.966 * b) / 255).toInt().coerceIn(16, 235)
        cb = (128 + (-37.797 * r - 74.203 * g + 112.0 * b) / 255).toInt().coerceIn(16, 240)
        cr = (128 + (112.0 * r - 93.786 * g - 18.214 * b) / 255).toInt().coerceIn(16, 240)
    }

    /** Sequence parameter set (NAL unit without start code). */
    val sps: ByteArray = nal(3, 7) {
        u(8, PROFILE)
        u(8, 0xC0)
        u(8, LEVEL)
        ue(0)
        ue(4) // log2_max_frame_num - 4: frame numbers count modulo 256
        ue(2) // picture order from the frame number
        ue(1)
        u(1, 0)
        ue(mbWidth - 1)
        ue(mbHeight - 1)
        u(1, 1)
        u(1, 1)
        if (cropRight > 0 || cropBottom > 0) {
            u(1, 1)
            ue(0); ue(cropRight); ue(0); ue(cropBottom)
        } else u(1, 0)
        u(1, 0)
    }

    /** Picture parameter set (NAL unit without start code). */
    val pps: ByteArray = nal(3, 8) {
        ue(0); ue(0)
        u(1, 0); u(1, 0)
        ue(0); ue(0); ue(0)
        u(1, 0); u(2, 0)
        se(0); se(0); se(0)
        u(1, 1) // deblocking control present
        u(1, 0); u(1, 0)
    }

    /**
     * Frame [index] of a group of pictures (NAL unit without start code): index 0 is a key frame, whose
     * [idrId] must differ from the previous key frame's; the others repeat the picture before them.
     */
    fun frame(index: Int, idrId: Int): ByteArray = if (index == 0) nal(3, 5) {
        ue(0); ue(7); ue(0)
        u(8, 0)
        ue(idrId and 0xFFFF)
        u(1, 0); u(1, 0) // dec_ref_pic_marking
        se(0)
        ue(1) // no deblocking
        for (mb in 0 until mbWidth * mbHeight) {
            val mx = mb % mbWidth
            val my = mb / mbWidth
            if (mb == 0) {
                ue(25) // I_PCM
                align()
                repeat(256) { u(8, y) }
                repeat(64) { u(8, cb) }
                repeat(64) { u(8, cr) }
            } else {
                ue(3) // I_16x16, DC prediction, no coded blocks
                ue(0) // chroma DC prediction
                se(0)
                // the DC block's coeff_token for no coefficients; next to the I_PCM block nC is 16
                if ((mx == 1 && my == 0) || (mx == 0 && my == 1)) u(6, 3) else u(1, 1)
            }
        }
    } else nal(2, 1) {
        ue(0); ue(5); ue(0)
        u(8, index and 0xFF)
        u(1, 0) // num_ref_idx_active_override
        u(1, 0) // ref_pic_list_modification
        u(1, 0) // adaptive_ref_pic_marking
        se(0)
        ue(1)
        ue(mbWidth * mbHeight) // every macroblock skipped
    }

    private class Bits {
        val out = ByteArrayOutputStream()
        private var cur = 0
        private var count = 0

        fun u(n: Int, v: Int) {
            for (i in n - 1 downTo 0) {
                cur = (cur shl 1) or ((v ushr i) and 1)
                if (++count == 8) {
                    out.write(cur); cur = 0; count = 0
                }
            }
        }

        fun ue(v: Int) {
            val x = v + 1
            val len = 32 - Integer.numberOfLeadingZeros(x)
            u(len - 1, 0)
            u(len, x)
        }

        fun se(v: Int) = ue(if (v > 0) 2 * v - 1 else -2 * v)

        fun align() {
            while (count != 0) u(1, 0)
        }

        fun trailing() {
            u(1, 1)
            align()
        }
    }

    private fun nal(refIdc: Int, type: Int, body: Bits.() -> Unit): ByteArray {
        val bits = Bits()
        bits.body()
        bits.trailing()
        val rbsp = bits.out.toByteArray()
        val out = ByteArrayOutputStream()
        out.write((refIdc shl 5) or type)
        var zeros = 0
        for (b in rbsp) {
            val v = b.toInt() and 0xFF
            if (zeros >= 2 && v <= 3) {
                out.write(3); zeros = 0
            }
            out.write(v)
            zeros = if (v == 0) zeros + 1 else 0
        }
        return out.toByteArray()
    }

    companion object {
        const val PROFILE = 66
        const val LEVEL = 40
    }
}
