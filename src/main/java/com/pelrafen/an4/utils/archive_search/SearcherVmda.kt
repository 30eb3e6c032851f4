/*
 * Runs a VMDA archive search as a cold Flow. start asks the API for a search task id, then
 * switches to polling that task's results. Polling re-requests the first page until it is
 * non-empty, waiting one second between tries, and emits the event list once. Nothing runs until
 * the flow is collected.
 */
package com.pelrafen.an4.utils.archive_search

import com.pelrafen.api.common.ClientApi
import com.pelrafen.api.util.EmptyResultException
import com.pelrafen.model.SearchType
import com.pelrafen.model.axxonnext.search.VmdaEvent
import com.pelrafen.model.axxonnext.search.VmdaSearchRequestBody
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import timber.log.Timber
import kotlin.time.Duration.Companion.seconds

class SearcherVmda(
    api: ClientApi.Search?
) : Searcher(api) {

    override val searchType: SearchType
        get() = SearchType.moving

    /**
     * Start new VMDA search task
     */
    fun start(
        timeFrom: Long,
        timeTo: Long,
        limit: Long,
        data: VmdaSearchRequestBody
    ): Flow<List<VmdaEvent>> {
        // With no API client, the returned flow completes without emitting anything.
        if (api == null) return flow { }
        Timber.i("start search")

        // Only one search id is emitted, so flatMapConcat yields a single result stream starting
        // at offset 0.
        return flow {
            emit(api.searchVMDA(beginTime = timeFrom, endTime = timeTo, data = data))
        }.onEach {
            Timber.i("${searchType.name} search started, searchId=$it")
        }.flatMapConcat { searchId ->
            resultVmda(searchId = searchId, limit = limit, offset = 0)
        }
    }

    /**
     * Load VMDA search results, retrying while the result list is still empty
     * @param searchId search task id
     * @param limit pagination parameter (item count)
     * @param offset pagination parameter (position)
     */
    private fun resultVmda(
        searchId: String,
        limit: Long,
        offset: Long
    ): Flow<List<VmdaEvent>> {
        Timber.i("load search results for searchId=$searchId")
        if (api == null) return flow { }

        return flow {
            emit(api.getResultVmda(searchId, limit, offset))
        }.onEach { vmdaSearchResponse ->
            if (vmdaSearchResponse.list.isEmpty()) {
                // Throwing here hands the empty page to retryWhen, which re-runs the upstream flow
                // and so makes a fresh getResultVmda request.
                throw EmptyResultException()
            }
            Timber.i("${searchType.name} search results loaded: GUID=$searchId, size=${vmdaSearchResponse.list.size}")
        }.retryWhen { cause, attempt ->
            if (cause is EmptyResultException && attempt < 30) {
                // attempt counts from 0, so there are at most 30 retries (31 requests, about 30
                // seconds). After that, or on any other error, the exception reaches the
                // collector.
                delay(1.seconds)
                return@retryWhen true
            }
            return@retryWhen false
        }.map { vmdaSearchResponse -> vmdaSearchResponse.list }
    }
}
