/*
 * Renders an image mapped onto a sphere with OpenGL ES 2.0, seen by a camera at a fixed distance,
 * and lets the caller pan it by two angles and zoom it by a scale. Each frame multiplies
 * projection, view and a rotation built from the two angles, uploads any queued bitmap, then draws
 * the sphere. Angle, scale and state setters rebuild the view and projection matrices through
 * setupView, using the aspect ratio stored in onSurfaceChanged. The sphere is only created in
 * onSurfaceCreated, so every method that dereferences it must wait until the ready listener has
 * fired.
 */
package com.pelrafen.an4.utils.dewarper

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import android.util.Log
import android.view.View
import com.pelrafen.an4.utils.dewarper.utils.TextureUtils
import com.pelrafen.model.DewarpState
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlin.math.max
import kotlin.math.min

class DewarpRenderer(@SuppressLint("StaticFieldLeak") private val context: Context) :
    GLSurfaceView.Renderer {
    private var mSphere: Sphere? = null

    // mVPMatrix is the combined View * Projection matrix
    private val mVPMatrix = FloatArray(16)
    private val mProjectionMatrix = FloatArray(16)
    private val mViewMatrix = FloatArray(16)
    private val mRotationMatrix = FloatArray(16)
    /**
     * Receives the final model-view-projection matrix each frame, through the scratch alias in
     * onDrawFrame.
     */
    private val mTransformatrix = FloatArray(16)
    private val tempMatrix1 = FloatArray(16)
    private val tempMatrix2 = FloatArray(16)

    private var angleAlt = 0f
    private var angleLon = 45f

    private val mAngleAltMax = 360f
    private val mAngleAltMin = 0f
    private val mAngleLonMax = 90f
    private val mAngleLonMin = 0f

    private var scale = 0.5f
    private var positionKoef = 1

    private var viewAspectRatio: Float = 0f

    private var nextBitmap: Bitmap? = null

    private var mOnReadyListener: View.OnClickListener? = null

    override fun onDrawFrame(unused: GL10) {
        val scratch = mTransformatrix

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)

        // Combine the projection and camera view
        Matrix.multiplyMM(mVPMatrix, 0, mProjectionMatrix, 0, mViewMatrix, 0)

        // Rotation by altitude and longitude angles
        Matrix.setRotateM(tempMatrix1, 0, angleAlt, 0.0f, 1.0f, 0.0f);
        // positionKoef flips the tilt direction: with angleLon 45 and positionKoef -1, the sphere
        // tilts by -45 degrees about Z.
        Matrix.setRotateM(tempMatrix2, 0, angleLon * positionKoef, 0.0f, 0.0f, 1.0f);

        // The product is Z-rotation times Y-rotation, so vertices are first spun about Y by
        // angleAlt and then tilted about Z.
        Matrix.multiplyMM(mRotationMatrix, 0, tempMatrix2, 0, tempMatrix1, 0)
        // Combine the rotation matrix with the projection and camera view.
        // Note that the vPMatrix factor *must be first* in order
        // for the matrix multiplication product to be correct.
        Matrix.multiplyMM(scratch, 0, mVPMatrix, 0, mRotationMatrix, 0)

        // A bitmap queued by setImage is uploaded here because texture calls need the GL thread's
        // context. Clearing nextBitmap makes each bitmap upload only once.
        nextBitmap?.let {
            mSphere!!.setImageAspectRatio(TextureUtils.getAspectRatio(it))
            mSphere!!.setImage(it)

            nextBitmap = null
        }

        // Draw
        mSphere!!.draw(scratch)
    }

    override fun onSurfaceChanged(unused: GL10, width: Int, height: Int) {
        Log.d("dewarp", "onSurfaceChanged, ${Thread.currentThread()}")

        GLES20.glViewport(0, 0, width, height)

        // projection matrix is based on width and height
        viewAspectRatio = width.toFloat() / height

        setupView()
    }

    /**
     * The camera sits at (0, -2, 0), looks at the origin and has Z as up. The near plane equals
     * cameraDistance, so a smaller scale narrows the frustum and zooms in. For example, scale 0.5
     * with aspect 0.5625 gives left/right of ±0.28125 and bottom/top of ±0.5.
     */
    private fun setupView() {
        // Set the camera position (View matrix)
        Matrix.setLookAtM(
            mViewMatrix,
            0,
            0f,
            -cameraDistance,
            0f,
            0f,
            0f,
            0f,
            1f,
            0f,
            0.0f,
        )

        Matrix.frustumM(
            mProjectionMatrix, // projection matrix
            0, // offset
            -viewAspectRatio * scale, // left
            viewAspectRatio * scale, // right
            -scale,  // bottom
            scale,  // top
            cameraDistance, // near
            100f // far
        )
    }

    override fun onSurfaceCreated(unused: GL10, config: EGLConfig) {
        GLES20.glClearColor(0f, 0f, 0f, 1.0f)
        GLES20.glClearDepthf(1f)
        GLES20.glEnable(GLES20.GL_DEPTH_TEST)

        // Created here because the sphere needs the GL context. The ready listener then runs on
        // the GL thread with a null view.
        mSphere = Sphere(context)

        mOnReadyListener?.onClick(null)
    }

    fun addAngle(aAlt: Float, aLon: Float) {
        // Deltas are multiplied by scale, so zoomed-in drags move less. The tilt limit shrinks as
        // scale grows: 45 degrees at scale 0.5 and 0.9 at 0.99. The scale clamp in addScale keeps
        // this limit above zero.
        val maxScaleAngle = mAngleLonMax * (1f - scale)

        angleLon += aLon * scale
        angleLon = max(mAngleLonMin, min(angleLon, maxScaleAngle))
        // Horizontal rotation is faster when looking closer to the horizon
        angleAlt = ((2f - angleLon / maxScaleAngle) * (aAlt * scale) + angleAlt) % mAngleAltMax

        setupView()
        logAngles()
    }

    fun addScale(inScale: Float) {
        // A pinch-out factor above 1 shrinks scale and so zooms in: 0.5 divided by 2 gives 0.25.
        // The result is clamped to [0.1, 0.99]. angleLon is only re-clamped to the new limit on
        // the next addAngle.
        scale /= inScale
        scale = max(0.1f, min(scale, 0.99f))

        setupView()
        logAngles()
    }

    private fun logAngles() {
    }

    fun setImage(image: Bitmap?) {
        nextBitmap = image
    }

    fun setOnReadyListener(listener: View.OnClickListener?) {
        mOnReadyListener = listener
    }

    fun setPositionKoef(positionKoef: Int) {
        this.positionKoef = positionKoef
    }

    fun setRadiusCorrector(radiusCorrector: Float) {
        mSphere!!.radiusCorrector = radiusCorrector
    }

    fun getState(): DewarpState {
        return DewarpState().apply {
            mAngleAlt = angleAlt
            mAngleLon = angleLon
            scale = this@DewarpRenderer.scale
            rediusCorrector = mSphere!!.radiusCorrector
        }
    }

    fun setState(state: DewarpState) {
        setRadiusCorrector(state.rediusCorrector)
        scale = state.scale
        angleAlt = state.mAngleAlt
        angleLon = state.mAngleLon
        // A zero delta re-clamps the restored angleLon to the limit for the restored scale and
        // wraps angleAlt. It also calls setupView.
        addAngle(0f, 0f)
        setupView()
    }

    fun setTexturePadding(px: Float, py: Float) {
        mSphere!!.setTexturePadding(px, py)
    }

    companion object {
        /**
         * Serves as both the eye distance and the near plane, so the near plane passes through the
         * point the camera looks at.
         */
        private const val cameraDistance = 2f
    }
}
