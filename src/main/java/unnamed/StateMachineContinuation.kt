/*
 * Carries data between a suspension of the owner's runStateMachine and its resumption: the pending
 * state, the last result and a flags word.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

// Compiler-generated continuation for suspend state-machine execution.
// It stores the incoming result and re-enters StateMachine.runStateMachine.
class StateMachineContinuation(
    @JvmField val owner: StateMachine,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    @JvmField
    var pendingState: StateMachine? = null
    /**
     * Holds success(null) until the first resumption overwrites it.
     */
    var result: Result<Any?> = Result.success(null)
    @JvmField
    var flags: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The OR sets only the sign bit and keeps the lower bits, so flags 2 becomes Int.MIN_VALUE
        // + 2.
        this.flags = this.flags or Int.MIN_VALUE
        return this.owner.runStateMachine(this)
    }
}
