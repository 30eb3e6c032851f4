@file:JvmName("CurrentTimeMillisKt")

package unnamed

/** The wall-clock time now, in milliseconds since the epoch. */
fun currentTimeMillis(): Long = System.currentTimeMillis()
