/*
 * Byte-array helpers: a plain subarray search, and big-endian decoding of bytes into Int or Long.
 */
package com.pelrafen.api.util

internal fun ByteArray.indexOf(search: ByteArray, fromIndex: Int = 0): Int {
    // Tries every start from fromIndex to size - search.size. If search is longer than the
    // remaining bytes the range is empty and -1 is returned.
    for (from in fromIndex..(size - search.size)) {
        if (search.isEmpty()) return from
        for (i in search.indices) {
            if (this[from + i] != search[i]) break
            if (i == search.lastIndex) return from
        }
    }
    return -1
}

internal fun ByteArray.toInt(): Int {
    var result = 0
    for (i in indices) {
        // First byte is most significant; toUByte stops sign extension. For example, [0x01, 0x02]
        // gives 0x0102 = 258, and an empty array gives 0.
        result = result or (this[i].toUByte().toInt() shl (8 * (size - 1 - i)))
    }
    return result
}

internal fun ByteArray.toLong(): Long {
    var result = 0L
    for (i in indices) {
        result = result or (this@toLong[i].toUByte().toLong() shl (8 * (size - 1 - i)))
    }
    return result
}
