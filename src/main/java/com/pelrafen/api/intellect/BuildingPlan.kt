/*
 * Serves building-plan data to the client. Plan lists come from the configuration API through one
 * shared, cached flow. Floor and object images come from the media API as byte streams. Object
 * states are read either all at once as an id-to-state map or for a single object.
 */
package com.pelrafen.api.intellect

import com.pelrafen.api.common.ClientApi
import com.pelrafen.model.intellect.map.Floor
import com.pelrafen.model.intellect.map.Plan
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

class BuildingPlan(
    private val intellectConfigurationApi: IntellectApi.Configuration,
    private val intellectBuildingPlanMediaApi: IntellectApi.BuildingPlanMedia,
) : ClientApi.BuildingPlan {

    // Plans are loaded once on first collection and replayed to every later collector.
    private val plansResult: Flow<Result<List<Plan>>> = flow {
        // runCatching keeps an exception out of the sharing coroutine, so a failed load is
        // replayed to collectors just like a successful one.
        emit(runCatching { intellectConfigurationApi.plans() })
    }.shareIn(
        scope = CoroutineScope(Job() + Dispatchers.IO),
        started = SharingStarted.Lazily,
        replay = Int.MAX_VALUE
    )

    /**
     * getOrThrow makes each collector that receives a failed result throw that exception inside
     * its own collection.
     */
    private val plans: Flow<List<Plan>> = plansResult.map { it.getOrThrow() }

    override fun plans(): Flow<List<Plan>> = plans

    override suspend fun floorImage(floor: Floor): InputStream? {
        return intellectBuildingPlanMediaApi.floorImage(
            floor.mapId,
            floor.id
        ).byteStream()
    }

    override suspend fun objectImage(objectId: String): InputStream? {
        return intellectBuildingPlanMediaApi.objectImage(objectId).byteStream()
    }

    override suspend fun status(): Map<String, String> {
        // If two objects share an id, associate keeps the state of the last one.
        return intellectConfigurationApi.objects().associate {
            it.id to it.state.id
        }
    }

    override suspend fun status(id: String): String {
        return intellectConfigurationApi.objectState(id).id
    }

}
