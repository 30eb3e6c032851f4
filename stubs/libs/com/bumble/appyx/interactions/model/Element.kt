// Stand-in for the Element class of the Appyx 2 interactions library (com.bumble.appyx.interactions.model),
// which Maven Central does not serve. Written from the app's callers: only what they use.
package com.bumble.appyx.interactions.model

/**
 * One entry of a back stack: the target it shows and an id unique to this entry, so the same target
 * pushed twice gives two elements.
 */
class Element<InteractionTarget : Any>(
    val interactionTarget: InteractionTarget,
    val id: String,
) {
    override fun toString(): String = "Element($id, $interactionTarget)"
}
