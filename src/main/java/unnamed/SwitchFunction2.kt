/*
 * Dispatches a two-argument call on kind. Kind 0 forwards to ignoreActionEvent, and kinds 1 and 2
 * build a Pair. Kinds 3 to 5 are accumulator steps over coroutine context elements that count,
 * find and install ThreadContextElements. The remaining kinds apply the second argument to a b
 * instance and return Unit.
 */
package unnamed

import com.pelrafen.an4.ui.event.Action
import com.pelrafen.an4.ui.search.ignoreActionEvent
import com.pelrafen.model.events.BaseEvent
import com.google.maps.android.compose.b
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

class SwitchFunction2(val kind: Int) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> ignoreActionEvent(p1 as Action, p2 as BaseEvent)
        1 -> p1 to p2
        2 -> p1 to p2
        // Counts ThreadContextElements. A count of 0 becomes the element itself, and any non-Int
        // accumulator counts as 1. Starting from 0, three thread elements give the element, then
        // 2, then 3; other elements leave the accumulator unchanged.
        3 -> {
            val countOrElement = p1
            val element = p2 as CoroutineContext.Element
            if (element !is ThreadContextElement<*>) {
                countOrElement
            } else {
                (countOrElement as? Int ?: 1).let {
                    when (it) {
                        0 -> element
                        else -> it + 1
                    }
                }
            }
        }
        // Keeps the first ThreadContextElement seen; once old is set, it is returned for every
        // later element.
        4 -> {
            val old = p1 as ThreadContextElement<*>?
            val element = p2 as CoroutineContext.Element
            when {
                old == null && element is ThreadContextElement<*> -> element
                else -> old
            }
        }
        5 -> {
            val state = p1 as ThreadContextState
            val element = p2 as CoroutineContext.Element
            // The element swaps in its value for state.context. The previous value and the element
            // go into the same slot of values and elements, keeping each pair together.
            if (element is ThreadContextElement<*>) {
                val oldValue = element.updateThreadContext(state.context)
                val index = state.index
                // values and elements must have a slot for every thread element folded, or the
                // index runs past their ends.
                state.values[index] = oldValue
                state.index = index + 1
                state.elements[index] = element as ThreadContextElement<Any?>
            }
            state
        }
        6 -> {
            val node = p1 as b
            node.c = p2 as (Any?) -> Unit
            Unit
        }
        7 -> {
            (p1 as b).a.setFadeIn(p2 as Boolean)
            Unit
        }
        8 -> {
            (p1 as b).a.setTransparency(p2 as Float)
            Unit
        }
        9 -> {
            (p1 as b).a.setVisible(p2 as Boolean)
            Unit
        }
        else -> {
            (p1 as b).a.setZIndex(p2 as Float)
            Unit
        }
    }
}
