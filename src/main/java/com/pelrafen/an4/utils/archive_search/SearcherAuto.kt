/*
 * Starts an automatic plate search and chains it to the inherited result polling. start asks
 * searchPlate for a search ID, then flatMapConcat passes that ID to result with offset 0, so
 * polling begins only after the search has been created.
 */
package com.pelrafen.an4.utils.archive_search

import com.pelrafen.api.common.ClientApi
import com.pelrafen.model.SearchType
import com.pelrafen.model.axxonnext.SearchEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

class SearcherAuto(
    api: ClientApi.Search?,
) : Searcher(api) {

    override val searchType: SearchType
        get() = SearchType.auto

    fun start(
        timeFrom: Long,
        timeTo: Long,
        limit: Long,
        cameraIds: Set<String>,
        plate: String = "*"
    ): Flow<List<SearchEvent>> {
        // Without an API, one empty list is emitted, unlike result, which emits nothing.
        if (api == null) {
            return flowOf(emptyList<SearchEvent>())
        }
        Timber.i("start search for plate=$plate")

        return flow {
            emit(api!!.searchPlate(timeFrom, timeTo, cameraIds, plate))
        }.onEach { Timber.i("auto search started") }.flatMapConcat { searchId ->
            result(searchId, limit, 0)
        }
    }
}
