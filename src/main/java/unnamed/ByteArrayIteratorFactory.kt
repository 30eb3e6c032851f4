/*
 * Makes a new iterator over the byte array on each call: kind 0 gives Byte values, and any other
 * kind gives UByte values.
 */
package unnamed

class ByteArrayIteratorFactory(
    val array: ByteArray,
    val kind: Int,
) : () -> Any {
    @OptIn(ExperimentalUnsignedTypes::class)
    override fun invoke(): Any = when (kind) {
        0 -> array.iterator()
        else -> array.asUByteArray().iterator()
    }
}
