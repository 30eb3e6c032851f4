/*
 * Suspends until the Lottie composition loads, returning null if it fails.
 */
package unnamed

import com.airbnb.lottie.compose.LottieCompositionResult
import com.airbnb.lottie.compose.awaitOrNull

private suspend fun LottieAwaitContinuation(composition: LottieCompositionResult) = composition.awaitOrNull()
