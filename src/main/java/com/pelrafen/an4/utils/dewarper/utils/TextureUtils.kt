/*
 * Creates and frees OpenGL ES 2.0 textures from bitmaps and checks for GL errors. loadTexture
 * uploads a bitmap into a new texture and returns its id, which is later passed to deleteTexture.
 * getAspectRatio gives a bitmap's width over height. Each GL call needs a current GL context on
 * the calling thread.
 */
package com.pelrafen.an4.utils.dewarper.utils

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLUtils
import android.util.Log

object TextureUtils {

    fun getAspectRatio(bitmap: Bitmap?):Float{
        // A null or zero-sized bitmap returns 1, so callers never divide by zero; for example,
        // 1920x1080 gives about 1.78.
        if (bitmap==null || bitmap.width==0 || bitmap.height==0)
            return 1f
        return bitmap.width.toFloat()/bitmap.height;
    }

    /**
     * Returns 0, which is never a valid texture name, when the bitmap is null or GL cannot create
     * a name, so callers should test for 0.
     */
    fun loadTexture(bitmap: Bitmap?): Int {
        if (bitmap == null)
            return 0
        // 1 - generating
        val textureHandle = IntArray(1)
        GLES20.glGenTextures(1, textureHandle, 0)
        if (textureHandle[0] == 0) {
            return 0
        }
        // 2 - binding
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        // The texture is bound on unit 0, and step 5 unbinds it again, but GL_TEXTURE0 stays the
        // active unit afterwards.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0])
        // 3 - setting properties
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        // 4 - copying data to gpu
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        // 5 - releasing
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)

        // The texture stays on the GPU until deleteTexture is called with this id.
        return textureHandle[0]
    }

    /**
     * Cuts a centered square whose side is the shorter edge; for example, 1920x1080 gives x offset
     * 960-540=420 and a side of 1080.
     */
    private fun cropCenter(srcBmp: Bitmap): Bitmap {
        return if (srcBmp.width >= srcBmp.height) {
            Bitmap.createBitmap(
                srcBmp,
                srcBmp.width / 2 - srcBmp.height / 2,
                0,
                srcBmp.height,
                srcBmp.height
            )

        } else {

            Bitmap.createBitmap(
                srcBmp,
                0,
                srcBmp.height / 2 - srcBmp.width / 2,
                srcBmp.width,
                srcBmp.width
            )
        }
    }

    fun checkGlError(glOperation: String) {
        var error: Int
        // A pending GL error is logged and then thrown as a RuntimeException tagged with
        // glOperation, so call this right after the GL step being checked.
        while (GLES20.glGetError().also { error = it } != GLES20.GL_NO_ERROR) {
            Log.e("dewarper", "$glOperation: glError $error")
            throw RuntimeException("$glOperation: glError $error")
        }
    }

    fun deleteTexture(textureId: Int) {
        val textures: IntArray = IntArray(1)
        textures[0] = textureId
        GLES20.glDeleteTextures(1, textures, 0)
    }

}
