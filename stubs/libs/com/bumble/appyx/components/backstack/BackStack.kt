// Stand-in for BackStack of the Appyx 2 components library (com.bumble.appyx.components.backstack),
// which Maven Central does not serve. Written from the app's callers: only what they use.
package com.bumble.appyx.components.backstack

import com.bumble.appyx.interactions.model.Element
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * A stack of navigation targets. It starts with [initialTarget] as its only element; the operations
 * in the `operation` package push, pop, replace and reset it. [elements] holds the current stack.
 */
class BackStack<InteractionTarget : Any>(initialTarget: InteractionTarget) {

    /**
     * The elements of the stack. [all] lists them from the top (the active one, shown on screen)
     * down to the root.
     */
    class Elements<InteractionTarget : Any>(val all: List<Element<InteractionTarget>>) {
        val active: Element<InteractionTarget> get() = all.first()
    }

    private val ids = AtomicLong()

    private val state = MutableStateFlow(Elements(listOf(element(initialTarget))))

    val elements: StateFlow<Elements<InteractionTarget>> = state

    internal fun element(target: InteractionTarget) =
        Element(target, "${target::class.java.simpleName}#${ids.incrementAndGet()}")

    /**
     * Replaces the stack with what [change] makes of it (top first). A change that would leave the
     * stack empty is ignored.
     */
    internal fun update(change: (List<Element<InteractionTarget>>) -> List<Element<InteractionTarget>>) {
        state.update { current ->
            val next = change(current.all)
            if (next.isEmpty() || next == current.all) current else Elements(next)
        }
    }
}
