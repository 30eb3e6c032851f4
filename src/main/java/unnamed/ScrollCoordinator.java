/*
 * Holds a Compose ScrollState and a coroutine scope together with a mutable index.
 */
package unnamed;

import androidx.compose.foundation.ScrollState;

import kotlinx.coroutines.CoroutineScope;

public final class ScrollCoordinator {
    
    public final ScrollState scrollState;
    public final CoroutineScope scope;
    
    /**
     * Nullable and left null by the constructor; it is public and not final, so any holder can set
     * or clear it.
     */
    public Integer pendingIndex;

    public ScrollCoordinator(ScrollState scrollState, CoroutineScope scope) {
        this.scrollState = scrollState;
        this.scope = scope;
    }
}
