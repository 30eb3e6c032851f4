package com.pelrafen.an4.ui.plan

import com.pelrafen.api.common.Client
import com.pelrafen.api.common.ClientApi.ObjectActions
import com.pelrafen.model.MacroAction
import com.pelrafen.model.intellect.IntellectAction
import com.pelrafen.model.intellect.map.Floor
import com.pelrafen.model.intellect.map.Plan
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// The steps of PlanModel's flows, each built from the flow and collector classes of this package.

// init: clients with a floor plan, their plans, the load error, and the plans shown.

internal val initFilter: (Flow<Client>) -> Flow<Client> = { ClientFilterFlow(it) }

internal fun initFlatMap(): suspend (Client) -> Flow<List<Plan>> = { it.loadFloorPlans() }

internal fun initCatch(model: PlanModel): suspend FlowCollector<List<Plan>>.(Throwable) -> Unit =
    { PlanLoadErrorHandler(model).handle(it) }

internal fun initCollector(model: PlanModel, targetId: String): FlowCollector<List<Plan>> =
    PlanFloorsCollector(model, targetId)

// refreshObjectState: the status of one object.

internal fun refreshObjectStateTick(id: String): suspend (Unit) -> Unit =
    { PlanModelRefreshObjectStateLog(id)(it) }

internal fun refreshObjectStateMap(clients: Flow<Client>, id: String): Flow<String> =
    PlanModelRefreshObjectStateMap(clients, id)

internal fun refreshObjectStateLoaded(id: String, model: PlanModel): suspend (String) -> Unit =
    { PlanModelRefreshObjectStateUpdate(id, model)(it) }

// refreshObjectStates: the statuses of all objects.

internal fun refreshObjectStatesTick(): suspend (Unit) -> Unit =
    { PlanModelRefreshObjectStatesLog()(it) }

internal fun refreshObjectStatesMap(clients: Flow<Client>): Flow<Map<String, String>> =
    PlanModelRefreshObjectStatesMap(clients)

// showMapItems: the objects of a floor as map items.

internal fun showMapItemsMap(clients: Flow<Client>, floor: Floor): Flow<List<PlanClusterItem>> =
    PlanModelShowMapItemsMap(clients, floor)

internal fun <T> showMapItemsError(): suspend FlowCollector<T>.(Throwable) -> Unit =
    { logShowMapItemsError(it) }

// onFloorChosen: the floor's picture.

internal fun onFloorChosenMap(clients: Flow<Client>, floor: Floor): Flow<java.io.InputStream> =
    FloorImageFlow(clients, floor)

internal fun onFloorChosenDecode(images: Flow<java.io.InputStream>): Flow<android.graphics.Bitmap> =
    BitmapFlow(images)

// onMapItemClick: the clicked object's video and actions.

internal val onMapItemClickMap: (Flow<Client>) -> Flow<ObjectActions?> = { ObjectActionsFlow(it) }

internal val onMapItemClickFilter: (Flow<ObjectActions?>) -> Flow<ObjectActions?> =
    { ObjectActionsFilterFlow(it) }

/** The filter before this step lets no null through. */
internal fun onMapItemClickVideo(id: String, model: PlanModel): suspend (ObjectActions?) -> Unit =
    { PlanModelOnMapItemClickVideo(id, model)(it!!) }

internal fun onMapItemClickActionsMap(id: String): (Flow<ObjectActions?>) -> Flow<List<IntellectAction>> =
    { ActionsFlow(it, id) }

internal fun onMapItemClickActions(id: String, model: PlanModel): suspend (List<IntellectAction>) -> Unit =
    { PlanModelOnMapItemClickActions(id, model)(it) }

/**
 * Shows the live video of the clicked camera, or none when videoOnClick is empty.
 */
internal fun onMapItemClickVideoBlock(model: PlanModel, videoOnClick: String) {
    model._state.value = model.state.value?.copy(liveCameraId = videoOnClick)
}

// executeAction: the object's actions service, then the action run on the clicked object.

internal val executeActionMap: (Flow<Client>) -> Flow<ObjectActions?> = { ExecuteActionMapFlow(it) }

internal val executeActionFilter: (Flow<ObjectActions?>) -> Flow<ObjectActions> =
    { ExecuteActionFilterFlow(it) }

internal fun executeActionRun(model: PlanModel, action: MacroAction): (Flow<ObjectActions>) -> Flow<Boolean> =
    { ExecuteActionRunFlow(it, model, action) }
