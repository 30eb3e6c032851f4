/*
 * Serves get() for a bound property reference: index 4 gives the receiver's simple class name,
 * every other index its State value; the suppression lets classSimpleName be called.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.runtime.State
import kotlin.jvm.internal.PropertyReference0Impl
import kotlinx.coroutines.classSimpleName

// Bound property reference; index selects how the bound receiver is read.
class StateValueReference(
    flags: Int,
    receiver: Any,
    owner: Class<*>,
    name: String,
    signature: String,
    val index: Int,
) : PropertyReference0Impl(receiver, owner, name, signature, flags) {

    /**
     * Generic types are erased, so these casts check only that the receiver is a State.
     */
    override fun get(): Any? = when (index) {
        0 -> (receiver as State<Int>).value
        1 -> (receiver as State<Float>).value
        2 -> (receiver as State<String>).value
        3 -> (receiver as State<*>).value
        4 -> receiver.classSimpleName
        5 -> (receiver as State<Boolean>).value
        else -> (receiver as State<*>).value
    }
}
