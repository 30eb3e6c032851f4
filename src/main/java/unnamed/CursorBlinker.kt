/*
 * Cancels any earlier blink job and waits for it to finish. It then flips the cursor alpha between
 * 1 and 0 every 500 ms until cancelled, and leaves the cursor hidden.
 */
package unnamed

import androidx.compose.foundation.text.input.internal.CursorAnimationState
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay

suspend fun blinkCursor(job: Job?, cursorState: CursorAnimationState) {
    job?.cancelAndJoin()
    try {
        while (true) {
            cursorState.cursorAlpha = 1f
            delay(500)
            cursorState.cursorAlpha = 0f
            delay(500)
        }
    } finally {
        cursorState.cursorAlpha = 0f
    }
}
