/*
 * Accepts a Map and returns Unit; a null or non-Map argument makes the cast throw.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class MapIgnoreLambda(
    arity: Int,
) : Lambda<Any?>(arity), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        p1 as Map<*, *>
        return Unit
    }

    companion object {
        val mapIgnorer = MapIgnoreLambda(1)
    }
}
