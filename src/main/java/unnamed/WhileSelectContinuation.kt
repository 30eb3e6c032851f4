/*
 * Keeps the suspended state of a whileSelect loop and resumes it by calling whileSelect again with
 * this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.selects.SelectBuilder
import kotlinx.coroutines.selects.whileSelect

internal class WhileSelectContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var block: Function1<SelectBuilder<Boolean>, Unit>? = null
    var mainData: Any? = null
    var mainLines: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        mainData = result
        // The sign bit in mainLines marks the next call as a resumption rather than a fresh start.
        mainLines = mainLines or Integer.MIN_VALUE
        // The function reference is cast to a plain two-argument function so it can be called with
        // a null block and an explicit continuation.
        val whileSelectCall: suspend (SelectBuilder<Boolean>.() -> Unit) -> Unit = ::whileSelect
        return (whileSelectCall as (Function1<SelectBuilder<Boolean>, Unit>?, Continuation<Any?>) -> Any?)(null, this)
    }
}
