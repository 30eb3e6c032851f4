/*
 * Loads archive search results for the search type a subclass picks, through an optional search
 * API, and cancels searches. result polls getResult, turns an HTTP 206 reply into
 * EmptyResultException so retryWhen repeats the request, and maps the finished response to its
 * event list. With a null api, result returns a flow that emits nothing and finish does nothing.
 */
package com.pelrafen.an4.utils.archive_search

import com.pelrafen.api.common.ClientApi
import com.pelrafen.api.util.EmptyResultException
import com.pelrafen.model.SearchType
import com.pelrafen.model.axxonnext.SearchEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import timber.log.Timber
import kotlin.time.Duration.Companion.seconds

abstract class Searcher(
    val api: ClientApi.Search?
) {
    abstract val searchType: SearchType

    open suspend fun finish(searchId: String) {
        Timber.i("finish ${searchType.name} search..")
        api?.cancel(searchType, searchId)
    }

    open suspend fun result(
        searchId: String,
        limit: Long,
        offset: Long
    ): Flow<List<SearchEvent>> {
        Timber.i("load search results for searchId=$searchId")
        return api?.let {
            flow {
                emit(api.getResult(searchType, searchId, limit, offset))
            }.onEach { response ->
                if (response.code() == HTTP_NOT_COMPLETE) {
                    throw EmptyResultException()
                }
                Timber.i(
                    searchType.name + " search results loaded: GUID=" + searchId +
                        ", size=" + response.body()?.events?.size
                )
            }.retryWhen { cause, attempt ->
                // Waits one second, then retries up to 30 times while the result is empty
                delay(1.seconds)
                // The delay runs before this check, so other failures also wait a second before
                // being rethrown; attempt starts at 0, allowing up to 31 requests.
                cause is EmptyResultException && attempt < 30
            }.map {
                // A null body gives an empty list.
                it.body()?.events ?: emptyList()
            }
        } ?: flow {}
    }

    companion object {
        private const val HTTP_NOT_COMPLETE = 206
    }
}
