/*
 * Reads the keyframes' current maxProgress anew on each invocation.
 */
package unnamed

import com.bumble.appyx.interactions.model.transition.Keyframes

class KeyframesMaxProgress(
  val keyframes: Keyframes<*>
) : () -> Float {
  override operator fun invoke(): Float = keyframes.maxProgress
}
