/*
 * Iterates a byte array from front to back as a primitive ByteIterator, turning a read past the
 * end into NoSuchElementException.
 */
package unnamed

import java.util.NoSuchElementException
import kotlin.collections.ByteIterator

internal class ByteArrayIterator(private val array: ByteArray) : ByteIterator() {
    private var index = 0

    override fun hasNext(): Boolean = index < array.size

    override fun nextByte(): Byte {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment so that index stays at size after a failed read.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
