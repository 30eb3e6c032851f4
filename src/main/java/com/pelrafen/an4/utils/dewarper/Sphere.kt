/*
 * Builds a dome of triangle strips on the unit sphere, running from the pole down to the equator,
 * and draws it with one texture. Texture coordinates come from each vertex's horizontal position,
 * so the image is projected straight down onto the dome. makeSphere fills per-strip float arrays
 * and copies them into direct buffers, and draw walks those buffers strip by strip. The radius and
 * aspect setters only mark the mesh stale, and the next draw rebuilds it. Every GLES20 call,
 * including those run by the constructor, needs a current GL context on the calling thread.
 */
package com.pelrafen.an4.utils.dewarper

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES20
import com.pelrafen.an4.R
import com.pelrafen.an4.utils.dewarper.utils.Maths
import com.pelrafen.an4.utils.dewarper.utils.ShaderUtils
import com.pelrafen.an4.utils.dewarper.utils.TextureUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import timber.log.Timber

class Sphere(context: Context) {

    /**
     * Set by makeSphere from depth: 5 * 2^(6-1) = 160 strips with the current depth. draw loops
     * over exactly this many buffers.
     */
    private var mTotalNumStrips = 0

    /**
     * Index i in all four lists refers to the same strip. Each vertex strip holds 288 floats (96
     * xyz vertices), and its texture strip holds 192 floats (96 uv pairs).
     */
    private val mVertexStrips: MutableList<FloatArray> = arrayListOf()
    private val mTexStrips: MutableList<FloatArray> = arrayListOf()
    private val mVertexBuffers: MutableList<FloatBuffer> = arrayListOf()
    private val mTextureBuffers: MutableList<FloatBuffer> = arrayListOf()


    /**
     * Built once at construction from two raw shader resources. ShaderUtils returns 0 if compiling
     * or linking fails.
     */
    private val mProgram: Int = ShaderUtils.createProgram(
        ShaderUtils.createShader(
            context,
            GLES20.GL_VERTEX_SHADER, R.raw.vertex_shader
        ),
        ShaderUtils.createShader(
            context,
            GLES20.GL_FRAGMENT_SHADER, R.raw.fragment_shader
        )
    )

    private val mPositionLoc: Int = GLES20.glGetAttribLocation(mProgram, "a_Position")
    private val mMatrixLoc: Int = GLES20.glGetUniformLocation(mProgram, "u_Matrix")

    private val mTextureLoc: Int = GLES20.glGetAttribLocation(mProgram, "a_Texture")
    /**
     * Two-float uniform, uploaded on every draw from texturePaddingX and texturePaddingY.
     */
    private val mPaddingLoc: Int = GLES20.glGetUniformLocation(mProgram, "v_Padding")
    private var texturePaddingX: Float = 0f
    private var texturePaddingY: Float = 0f

    /**
     * Scale and offset applied to texture coordinates so a non-square image maps onto a centred
     * square region. The identity values 1 and 0 are restored by setImageAspectRatio.
     */
    private var aspectCorrectorKW = 1f
    private var aspectCorrectorKH = 1f
    private var aspectCorrectorOffsetW = 0f
    private var aspectCorrectorOffsetH = 0f

    /**
     * Scales the horizontal coordinates before they become texture coordinates. Above 1, the outer
     * rings reach past 0..1 and are clamped to the image edge. Only a changed value marks the mesh
     * stale.
     */
    var radiusCorrector = 1f
        set(value) {
            if (field != value) {
                Timber.d("setRadiusCorrector %f", value)
                field = value
                invalidateSphere()
            }
        }

    private var mTextureId = 0

    private var mImageAspectRatio = 1f

    /**
     * Set by the setters and cleared by draw after it rebuilds the mesh.
     */
    private var isSphereInvalidated = false


    /**
     * The program is made current only here. draw sets uniforms without calling glUseProgram, so
     * it relies on this program still being in use.
     */
    init {
        GLES20.glUseProgram(mProgram)
        makeSphere()
    }

    private fun invalidateSphere() {
        isSphereInvalidated = true
    }

    private fun makeSphere() {
        mVertexStrips.clear()
        mTexStrips.clear()
        mVertexBuffers.clear()
        mTextureBuffers.clear()

        // With depth 6, this gives 5 * 32 = 160 strips and 32 * 9 = 288 floats per strip.
        mTotalNumStrips = (5 * Maths.power(2, depth - 1))
        val mNumFloats = ((Maths.power(2, depth - 1) * 3 * 3))

        // The latitude step is 120° / 64 = 1.875°, and the longitude step is 360° / 160 = 2.25°.
        // Across 48 passes, the latitude falls from 90° (the pole) to 0° (the equator).
        val phiAngle = Maths.DEGREES_120 / Maths.power(2, depth)
        val totalAngle = (Maths.DEGREES_360 / mTotalNumStrips)

        for (i in 0 until mTotalNumStrips) {

            val vertices = FloatArray(mNumFloats)
            val textures = FloatArray(mNumFloats * 2 / 3)

            var thiTheta = i * totalAngle

            var j = 0
            var m = 0
            var thiFI = Maths.DEGREES_90

            var x1: Double
            var y1: Double
            var z1: Double
            var x2: Double
            var y2: Double
            var z2: Double

            var xTex: Float
            var yTex: Float
            var xTex2: Float
            var yTex2: Float

            // Each pass writes two vertices and two uv pairs. The first is at the current latitude
            // and longitude; the second is one latitude step lower and half a longitude step back.
            // The longitude then ends half a step ahead of where the pass began.
            while (j < mNumFloats) {

                y1 = radius * sin(thiFI)
                x1 = radius * cos(thiFI) * sin(thiTheta)
                z1 = radius * cos(thiFI) * cos(thiTheta)

                // The values are stored as (z, y, x), so the computed x and z swap places in the
                // buffer.
                vertices[m] = z1.toFloat()
                vertices[m + 1] = y1.toFloat()
                vertices[m + 2] = x1.toFloat()

                // u comes from z and v from x, each mapped from -1..1 to 0..1 and then scaled and
                // shifted; u is also flipped. For aspect 2 (KW 0.5, offset 0.25), the pole (z 0)
                // gives u = 1 - (0.25 + 0.25) = 0.5, and z 1 gives u = 1 - (0.5 + 0.25) = 0.25.
                xTex =
                    texCoordMinMax(1 - ((1 + (z1 / radius) * radiusCorrector).toFloat() / 2.0f * aspectCorrectorKW + aspectCorrectorOffsetW))
                yTex =
                    texCoordMinMax(((1 + (x1 / radius) * radiusCorrector).toFloat() / 2.0f * aspectCorrectorKH + aspectCorrectorOffsetH))

                // m / 3 * 2 converts the xyz index into the uv index; for example, m = 6 gives 4.
                textures[m / 3 * 2] = xTex
                textures[m / 3 * 2 + 1] = yTex


                thiFI -= phiAngle
                val thiTheta2 = thiTheta - totalAngle / 2

                y2 = radius * sin(thiFI)
                x2 = radius * cos(thiFI) * sin(thiTheta2)
                z2 = radius * cos(thiFI) * cos(thiTheta2)

                vertices[m + 3] = z2.toFloat()
                vertices[m + 4] = y2.toFloat()
                vertices[m + 5] = x2.toFloat()

                xTex2 =
                    texCoordMinMax(1 - ((1 + (z2 / radius) * radiusCorrector).toFloat() / 2.0f * aspectCorrectorKW + aspectCorrectorOffsetW))
                yTex2 =
                    texCoordMinMax(((1 + (x2 / radius) * radiusCorrector).toFloat() / 2.0f * aspectCorrectorKH + aspectCorrectorOffsetH))

                textures[m / 3 * 2 + 2] = xTex2
                textures[m / 3 * 2 + 3] = yTex2

                thiTheta = thiTheta2 + totalAngle

                m += 6
                j += 6
            }

            mVertexStrips.add(vertices)
            mTexStrips.add(textures)


            // The buffer is direct and in native byte order, as GLES20 expects for client-side
            // arrays. Its position is reset after put so GL reads from the start. Size: 4 bytes *
            // 288 floats = 1152 bytes.
            mVertexBuffers.add(
                ByteBuffer.allocateDirect(floatbytes * mNumFloats).let { vbb ->
                    vbb.order(ByteOrder.nativeOrder())
                    vbb.asFloatBuffer().apply {
                        put(mVertexStrips[i])
                        position(0)
                    }
                }
            )

            // Holds two thirds of the vertex float count: 192 floats, or 768 bytes.
            mTextureBuffers.add(
                ByteBuffer.allocateDirect(floatbytes * 2 * mNumFloats / 3).let { vbb ->
                    vbb.order(ByteOrder.nativeOrder())
                    vbb.asFloatBuffer().apply {
                        put(mTexStrips[i])
                        position(0)
                    }
                }
            )
        }
    }

    /**
     * Clamps a texture coordinate to the range 0..1.
     */
    private fun texCoordMinMax(i: Float) = max(0f, min(i, 1f))


    /**
     * Any pending rebuild runs first, so setter changes appear on this frame. The texture that
     * setImage bound to unit 0 is used for every strip.
     */
    fun draw(transformatrix: FloatArray?) {
        if (isSphereInvalidated) {
            makeSphere()
            isSphereInvalidated = false
        }

        GLES20.glUniformMatrix4fv(mMatrixLoc, 1, false, transformatrix, 0)
        GLES20.glUniform2fv(
            mPaddingLoc,
            1,
            floatArrayOf(texturePaddingX, texturePaddingY),
            0
        )

        for (i in 0 until mTotalNumStrips) {
            mVertexBuffers[i].apply {
                position(0)
                GLES20.glVertexAttribPointer(
                    mPositionLoc, NUM_FLOATS_PER_VERTEX,
                    GLES20.GL_FLOAT, false,
                    NUM_FLOATS_PER_VERTEX * floatbytes, this
                )
            }
            GLES20.glEnableVertexAttribArray(mPositionLoc)

            mTextureBuffers[i].apply {
                position(0)
                GLES20.glVertexAttribPointer(
                    mTextureLoc, NUM_FLOATS_PER_TEXTURE,
                    GLES20.GL_FLOAT, false, 2 * floatbytes, this
                )
            }
            GLES20.glEnableVertexAttribArray(mTextureLoc)

            // Each strip draws 288 / 3 = 96 vertices.
            GLES20.glDrawArrays(
                GLES20.GL_TRIANGLE_STRIP, 0,
                mVertexStrips[i].size / NUM_FLOATS_PER_VERTEX
            )
        }

        // Both attribute arrays are turned off once all strips are drawn.
        GLES20.glDisableVertexAttribArray(mPositionLoc)
        GLES20.glDisableVertexAttribArray(mTextureLoc)
    }

    /**
     * Deletes the previous texture id, then binds the newly loaded one to unit 0, where draw
     * expects it.
     */
    fun setImage(bitmap: Bitmap?) {
        TextureUtils.deleteTexture(mTextureId)

        mTextureId = TextureUtils.loadTexture(bitmap)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId)
        GLES20.glUniform1i(mTextureLoc, 0)
    }

    /**
     * Only a changed value has any effect. The correctors are reset, then one axis is squeezed
     * around the centre. A value of 2.0 gives KW 0.5 with offset 0.25, so u spans 0.25..0.75. A
     * value of 0.5 gives KH 0.5 with offset 0.25 for v. A value of exactly 1 keeps the identity.
     */
    fun setImageAspectRatio(newValue: Float) {
        if (newValue != mImageAspectRatio) {
            mImageAspectRatio = newValue
            aspectCorrectorKW = 1.0f
            aspectCorrectorKH = 1.0f
            aspectCorrectorOffsetW = 0.0f
            aspectCorrectorOffsetH = 0.0f

            if (newValue > 1.0f) {
                aspectCorrectorKW = 1.0f / newValue
                aspectCorrectorOffsetW = (1.0f - aspectCorrectorKW) / 2
            } else if (newValue < 1.0f) {
                aspectCorrectorKH = newValue
                aspectCorrectorOffsetH = ((1 - newValue) / 2)
            }
            invalidateSphere()
        }
    }

    /**
     * The values are only stored here; they are uploaded on the next draw and need no rebuild.
     */
    fun setTexturePadding(px: Float, py: Float) {
        texturePaddingX = px
        texturePaddingY = py
    }

    companion object {
        /**
         * With radius 1, dividing by radius leaves coordinates unchanged. depth sets the strip
         * count and per-strip resolution.
         */
        private const val radius = 1.0f
        private const val depth = 6
        private const val NUM_FLOATS_PER_VERTEX = 3
        private const val NUM_FLOATS_PER_TEXTURE = 2
        private const val floatbytes = 4
    }

}
