/*
 * Suspension frame for the HttpCacheStorage store function, which keeps storage and url across
 * suspension. On resume it records the result, sets the sign bit of label and calls store again,
 * passing itself.
 */
package unnamed

import io.ktor.client.plugins.cache.storage.HttpCacheStorage
import io.ktor.client.plugins.cache.storage.HttpCacheStorageKt
import io.ktor.http.Url

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class StoreContinuation(
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    lateinit var storage: HttpCacheStorage
    lateinit var url: Url
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>) : Any? {
        this.result = result
        // OR with Int.MIN_VALUE sets only the sign bit, so the low bits of label keep the resume
        // point.
        label = this.label or Int.MIN_VALUE
        return HttpCacheStorageKt.store(null, null, null, false, this)
    }
}
