/*
 * Converts any Number to a Double before formatting it, so 3 becomes "3.0".
 */
package unnamed

/** Function reference to [Double.toString]. */
class DoubleToStringReference : (Number) -> String {
    override fun invoke(p1: Number): String = p1.toDouble().toString()

    companion object {
        val INSTANCE = DoubleToStringReference()
    }
}
