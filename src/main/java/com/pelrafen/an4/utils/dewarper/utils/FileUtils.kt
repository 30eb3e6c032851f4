/*
 * Reads a raw resource as text, line by line, appending CRLF after every line, the last one
 * included. On an IOException or a missing resource, it prints the stack trace and returns
 * whatever was read, which may be empty. ShaderUtils passes that text to the compiler.
 */
package com.pelrafen.an4.utils.dewarper.utils

import android.content.Context
import android.content.res.Resources
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object FileUtils {
    fun readTextFromRaw(context: Context, resourceId: Int): String {
        val body = StringBuilder()

        try {
            var bufferedReader: BufferedReader? = null
            try {
                val inputStream = context.resources.openRawResource(resourceId)
                bufferedReader = BufferedReader(InputStreamReader(inputStream))

                var line: String?
                while ((bufferedReader.readLine().also { line = it }) != null) {
                    body.append(line)
                    body.append("\r\n")
                }
            } finally {
                // bufferedReader is still null if opening the resource threw, so close is skipped.
                bufferedReader?.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
        return body.toString()
    }
}
