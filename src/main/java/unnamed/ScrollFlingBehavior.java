/*
 * Contract for running a fling inside a ScrollScope; the trailing Continuation and Object result
 * follow Kotlin's suspending-call convention.
 */
package unnamed;

import androidx.compose.foundation.gestures.ScrollScope;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface ScrollFlingBehavior {
    Object performFling(ScrollScope $this$performFling, Float initialVelocity, Float decayY, Function1 function1, Continuation continuation);
}
