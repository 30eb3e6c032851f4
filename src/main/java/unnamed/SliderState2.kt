package unnamed

import androidx.compose.foundation.ScrollState

/** A slider over a scroll position: its value and maximum are those of [state]. */
class SliderState2(val state: ScrollState)
