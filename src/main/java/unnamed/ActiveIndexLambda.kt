/*
 * Reads the active index out of a SpotlightModel.State through one shared single-argument function
 * object, casting its untyped argument first.
 */
package unnamed

import com.bumble.appyx.components.spotlight.SpotlightModel
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class ActiveIndexLambda(
    arity: Int,
) : Lambda<Any?>(arity), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? = (p1 as SpotlightModel.State<*>).activeIndex

    companion object {
        val activeIndexReader = ActiveIndexLambda(1)
    }
}
