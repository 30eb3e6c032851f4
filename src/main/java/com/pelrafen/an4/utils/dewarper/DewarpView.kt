/*
 * A GLSurfaceView that hosts DewarpRenderer with on-demand rendering, turning one-finger drags
 * into angle changes and pinches into scale changes. Settings given before the renderer reports
 * ready (camera position sign, radius corrector, image) are stored and replayed in the ready
 * callback, gated by the volatile rendererIsReady flag. Images also go through a lock on the view,
 * so an image set during startup is shown once the renderer is ready. setState waits for readiness
 * on a background coroutine before applying. Every change is followed by requestRender, because
 * frames are only drawn when requested.
 */
package com.pelrafen.an4.utils.dewarper

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.core.view.GestureDetectorCompat
import com.pelrafen.model.DewarpState
import com.pelrafen.utils.waitFor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

class DewarpView : GLSurfaceView {

    /**
     * FLOOR maps to a sign of -1 and CEILING to 1.
     */
    enum class CameraPosition {
        FLOOR, CEILING
    }

    private var mOnReadyListener: View.OnClickListener? = null
    private var mRenderer: DewarpRenderer? = null
    @Volatile
    private var rendererIsReady: Boolean = false
    /**
     * Guarded by the view's monitor, together with the rendererIsReady check in setImage.
     */
    private var pendingImage: Bitmap? = null
    /**
     * A sign of ±1 that mirrors drag directions here and the tilt in the renderer.
     */
    private var positionKoef: Int = 1
    private var mRadiusCorrector: Float =  1f
    private var scaleGestureDetector: ScaleGestureDetector? = null
    private var commonGestureDetector: GestureDetectorCompat? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        scaleGestureDetector = ScaleGestureDetector(context, ScaleListener())
        commonGestureDetector = GestureDetectorCompat(context, GestureListener())

        // GLSurfaceView requires the client version to be set before setRenderer.
        setEGLContextClientVersion(2)
        mRenderer = DewarpRenderer(context)
        setRenderer(mRenderer)

        // Runs on the GL thread from onSurfaceCreated. It sets the flag first, so the calls that
        // follow reach the renderer instead of only being stored.
        mRenderer!!.setOnReadyListener {
            rendererIsReady = true
            setCameraPositionKoef(positionKoef)
            setRadiusCorrector(mRadiusCorrector)

            mOnReadyListener?.let { it.onClick(null) }

            // Show pending image, that waits while renderer gets ready.
            synchronized(this@DewarpView) {
                pendingImage?.let {
                    // setImage takes the same monitor again. JVM locks are re-entrant, so this
                    // nested call does not block.
                    setImage(it)
                    pendingImage = null
                    requestRender()
                }
            }
        }

        // Render mode may only be set after setRenderer. From here on, frames are drawn only on
        // requestRender.
        renderMode = RENDERMODE_WHEN_DIRTY
    }

    private fun setCameraPositionKoef(positionKoef: Int) {
        this.positionKoef = positionKoef

        if (rendererIsReady) {
            mRenderer!!.setPositionKoef(positionKoef)
        }
    }

    fun getState(): DewarpState {
        return mRenderer!!.getState()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Both detectors see every event. A disabled view returns false, so the touch passes on to
        // other handlers.
        if (isEnabled) {
            scaleGestureDetector!!.onTouchEvent(event)
            commonGestureDetector!!.onTouchEvent(event)
            return true
        }
        return false
    }

    inner class GestureListener : GestureDetector.OnGestureListener {
        override fun onDown(e: MotionEvent): Boolean {
            Timber.d("onDown")
            return true
        }

        override fun onShowPress(e: MotionEvent) {
            Timber.d("onShowPress")
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            Timber.d("onSingleTapUp")
            // Forwards a single tap to the view's click listener.
            callOnClick()
            return true
        }

        override fun onScroll(
            e1: MotionEvent?, e2: MotionEvent,
            distanceX: Float, distanceY: Float,
        ): Boolean {
            // Drag distance is converted to degrees, with the full view height equal to 180 before
            // the renderer's scaling. distanceY is the previous position minus the current one.
            // For example, a 100px upward drag with height 1000 and positionKoef 1 gives aLon -18.
            // Both axes divide by height.
            mRenderer!!.addAngle(positionKoef * 180f * -distanceX / height, positionKoef * 180f * -distanceY / height)
            requestRender()
            return true
        }

        override fun onLongPress(e: MotionEvent) {
        }

        override fun onFling(
            e1: MotionEvent?, e2: MotionEvent,
            velocityX: Float, velocityY: Float,
        ): Boolean {
            // Returning false means a fling adds no inertial motion.
            return false
        }
    }

    inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The renderer divides its scale by this factor, so spreading the fingers zooms in.
            mRenderer!!.addScale(detector.scaleFactor)
            requestRender()
            return true
        }
    }

    fun setCameraPosition(position: CameraPosition?) {
        when (position) {
            CameraPosition.FLOOR -> setCameraPositionKoef(-1)
            CameraPosition.CEILING -> setCameraPositionKoef(1)
            else -> {}
        }
    }

    fun setImage(image: Bitmap?) {
        synchronized(this) {
            if (rendererIsReady) {
                pendingImage = null
                mRenderer!!.setImage(image)
                requestRender()
            } else {
                // Only the latest early image is kept, and it is replayed by the ready callback.
                pendingImage = image
                Timber.e("dewarp view setImage failed: not ready" )
            }
        }
    }

    fun setOnReadyListener(listener: View.OnClickListener?) {
        mOnReadyListener = listener
    }

    fun setRadiusCorrector(radiusCorrector: Float) {
        mRadiusCorrector = radiusCorrector

        if (rendererIsReady) {
            mRenderer!!.setRadiusCorrector(mRadiusCorrector)
            // The vertical padding grows with the corrector: 1.5 gives 0.001, and 1 gives 0.
            mRenderer!!.setTexturePadding(0f, (mRadiusCorrector - 1.0f) / 500.0f )
        }

        requestRender()
    }

    fun setState(state: DewarpState) {
        // Each call starts its own collector on Dispatchers.Default. The renderer's setState then
        // runs off the GL thread, and any failure is only logged.
        waitFor { rendererIsReady }
            .onEach {
                mRenderer?.setState(state)
                requestRender()
            }.catch { e ->
                Timber.e(e)
            }
            .launchIn(CoroutineScope(Dispatchers.Default))
    }

}
