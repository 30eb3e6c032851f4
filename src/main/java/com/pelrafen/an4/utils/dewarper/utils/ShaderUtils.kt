/*
 * Compiles GLSL shaders and links them into a program, returning 0 whenever GL fails to create,
 * compile or link, so callers must check for 0. The Context overload loads the source through
 * FileUtils and passes it to the private overload that compiles.
 */
package com.pelrafen.an4.utils.dewarper.utils

import android.content.Context
import android.opengl.GLES20

/**
 * Various OpenGL shader operation functions
 */
object ShaderUtils {

    @JvmStatic
    fun createProgram(
        vertexShaderId: Int,
        fragmentShaderId: Int
    ): Int {
        val program = GLES20.glCreateProgram()
        if (program == 0) {
            return 0
        }
        GLES20.glAttachShader(program, vertexShaderId)
        GLES20.glAttachShader(program, fragmentShaderId)
        GLES20.glLinkProgram(program)
        val linkStatus = IntArray(1)
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0)
        // A failed link deletes the program before returning 0, so callers never receive an
        // unlinked program id.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(program)
            return 0

        }
        return program
    }

    @JvmStatic
    fun createShader(
        context: Context,
        type: Int,
        shaderRawId: Int
    ): Int {
        val shaderSource = FileUtils.readTextFromRaw(context, shaderRawId)
        return createShader(type, shaderSource)
    }

    private fun createShader(
        type: Int,
        shaderText: String
    ): Int {
        val shader: Int = GLES20.glCreateShader(type)
        if (shader == 0) {
            return 0
        }
        GLES20.glShaderSource(shader, shaderText)
        GLES20.glCompileShader(shader)
        val compileStatus = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0)
        // Compile status is read back, and a failed shader is deleted before 0 is returned.
        if (compileStatus[0] == 0) {
            GLES20.glDeleteShader(shader)
            return 0
        }
        return shader
    }
}
