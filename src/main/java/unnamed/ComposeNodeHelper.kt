package unnamed

/** The wall clock, in milliseconds since the epoch. */
object ComposeNodeHelper {
    @JvmStatic
    fun now(): Long = System.currentTimeMillis()
}
