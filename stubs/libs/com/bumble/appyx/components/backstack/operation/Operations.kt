// Stand-in for the back stack operations of the Appyx 2 components library
// (com.bumble.appyx.components.backstack.operation), which Maven Central does not serve. Written from
// the app's callers: only the operations they call.
package com.bumble.appyx.components.backstack.operation

import com.bumble.appyx.components.backstack.BackStack

/** Puts [target] on top of the stack; it becomes the active element. */
fun <T : Any> BackStack<T>.push(target: T) {
    update { listOf(element(target)) + it }
}

/** Removes the active element, so the one below it becomes active. The root element stays. */
fun <T : Any> BackStack<T>.pop() {
    update { if (it.size > 1) it.drop(1) else it }
}

/** Swaps the active element for a new one showing [target]; the elements below stay. */
fun <T : Any> BackStack<T>.replace(target: T) {
    update { listOf(element(target)) + it.drop(1) }
}

/** Drops every element and makes [target] the only one, the new root. */
fun <T : Any> BackStack<T>.newRoot(target: T) {
    update { listOf(element(target)) }
}
