/*
 * Debug helpers for byte arrays: one prints the whole array as uppercase hex, the other saves a
 * prefix of it to a numbered file.
 */
package com.pelrafen.an4.ui.debug

import java.io.File
import java.io.IOException

import timber.log.Timber

@OptIn(ExperimentalStdlibApi::class)
fun ByteArray.print(trim: Int = 1000_000) {
    println("\t" + toHexString(HexFormat.UpperCase))
}

@Throws(IOException::class)
fun ByteArray.write(dir: File, suffix: String = "data_ws", bytesCount: Int) {
    if (bytesCount == 0) return
    // The name records the count, so "data_ws" with 512 bytes gives data_ws_512.mp4; a count above
    // the array size writes the whole array.
    val file = File(dir, suffix + "_" + bytesCount + ".mp4")
    file.writeBytes(take(bytesCount).toByteArray())
    Timber.w("written $bytesCount bytes to file $file")
}
