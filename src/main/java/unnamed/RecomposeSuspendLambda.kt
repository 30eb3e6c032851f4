/*
 * Recomposes one composition on the given Recomposer, then records any returned scopes in
 * compositionsAwaitingApply and decrements q while synchronized on recomposer.c.
 */
package unnamed

import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.Recomposer

class RecomposeSuspendLambda(
    val recomposer: Recomposer,
    val composition: ControlledComposition,
) {

    suspend operator fun invoke(): Unit {
        val invalidScopes = recomposer.performRecompose(composition, null)
        synchronized(recomposer.c) {
            if (invalidScopes != null) {
                recomposer.compositionsAwaitingApply.add(invalidScopes)
            }
            recomposer.q.apply {
                recomposer.q = minus(1)
            }
            // Whatever b() returns is resumed with Unit only after the synchronized block exits,
            // not while holding recomposer.c.
            recomposer.b()
        }?.resumeWith(Result.success(Unit))
        return Unit
    }
}
