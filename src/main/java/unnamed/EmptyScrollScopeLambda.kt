package unnamed

import androidx.compose.foundation.gestures.ScrollScope

// A scroll that does nothing.
internal val EmptyScrollScopeLambda: suspend ScrollScope.() -> Unit = {}
