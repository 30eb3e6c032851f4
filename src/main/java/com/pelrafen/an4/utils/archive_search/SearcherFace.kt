/*
 * Starts a face search from a base64 image over a time window and camera set, then streams the
 * matches. The id returned by searchFace goes through a log step into the inherited result call,
 * which supplies the lists of search events the caller collects.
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

class SearcherFace(api: ClientApi.Search?): Searcher(api) {
    override val searchType: SearchType
        get() = SearchType.face

    fun start(
        timeFrom: Long,
        timeTo: Long,
        limit: Long,
        content: String,
        cameraIds: Set<String>,
        accuracy: Float = 0.50f
    ): Flow<List<SearchEvent>> {
        // With no api, the caller gets a flow that emits one empty list and completes, so it needs
        // no null check.
        if (api == null) {
            return flowOf(emptyList())
        }
        Timber.i("start search for content size=${content.length}")
        // The flow is cold: searchFace runs only when the flow is collected, and each collection
        // starts a new search.
        return flow {
            // The search id emitted here passes through onEach into flatMapConcat, which hands it
            // to result with the limit and 0L.
            emit(
                api!!.searchFace(
                    beginTime = timeFrom,
                    endTime = timeTo,
                    base64Image = content,
                    cameraIds = cameraIds,
                    accuracy = accuracy
                )
            )
        }
            .onEach {
                Timber.i("${searchType.name} search started for searchId=$it")
            }
            .flatMapConcat { searchId ->
                result(
                    searchId = searchId,
                    limit = limit,
                    0L
                )
            }
    }
}
