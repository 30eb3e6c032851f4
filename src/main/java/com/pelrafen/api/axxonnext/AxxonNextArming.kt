/*
 * Reads and changes camera arm states through two API interfaces. armingStates first uses the
 * configuration camera list and falls back to the domain camera response, which arrives either as
 * a server-sent event stream or as a multipart body and is parsed with Gson. setArmState maps the
 * enum to a command string and reports success from the returned error code.
 */
package com.pelrafen.api.axxonnext

import com.pelrafen.an3.model.axxonnext.arming.ChangeArmStateRequest
import com.pelrafen.an3.model.axxonnext.arming.ChangeArmStateResponse
import com.pelrafen.an3.model.axxonnext.arming.DomainCameraItem
import com.pelrafen.an3.model.axxonnext.arming.DomainCameraList
import com.pelrafen.api.common.ClientApi
import com.pelrafen.api.util.decodeSseResponse
import com.pelrafen.api.util.isEventStream
import com.pelrafen.api.util.processMultipartResponse
import com.pelrafen.api.util.StringUtils
import com.pelrafen.api.util.SuperclassExclusionStrategy
import com.pelrafen.model.ArmState
import com.pelrafen.model.ArmingCamera
import com.pelrafen.model.axxonnext.CameraList
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.flow.first

class AxxonNextArming(
    private val armingApi: AxxonNextApi.CamerasArming,
    private val configurationApi: AxxonNextApi.Configuration,
    private val configuration: AxxonNextConfiguration,
) : ClientApi.CamerasArming {

    private suspend fun armingStatesByCameraList(): List<ArmingCamera> {
        val cameraList = configurationApi.cameraList("", "", 1000000, "no-cache")
        // A camera without an arm state means this source can't be used; callers fall back to domain cameras
        if (cameraList.cameras.any { it.armState.isEmpty() }) {
            return emptyList()
        }

        // An empty camera list also maps to an empty result, so armingStates falls through to
        // domain cameras in that case too.
        return cameraList.cameras.map {
            ArmingCamera().apply {
                id = it.accessPoint
                // The name lookup uses the access point after trimHosts, while id keeps the
                // untrimmed access point.
                name = configuration.getNameById(StringUtils.trimHosts(it.accessPoint))
                active = it.isActivated
                enabled = it.enabled
                armState = ArmState.fromString(it.armState)
            }
        }
    }

    private suspend fun armingStatesByDomainCameras(): List<ArmingCamera> {
        val response = armingApi.domainCameras()
        // Only the first multipart part is read; first() throws if the flow emits no parts.
        val bodyText = if (response.isEventStream()) {
            decodeSseResponse(response)
        } else {
            processMultipartResponse(response).first().data.readByteArray().decodeToString()
        }

        // The same exclusion strategy is applied to both serialization and deserialization; the
        // Gson instance is rebuilt on every call.
        val gson: Gson = GsonBuilder()
            .addSerializationExclusionStrategy(SuperclassExclusionStrategy())
            .addDeserializationExclusionStrategy(SuperclassExclusionStrategy())
            .create()

        val domainCameraList: DomainCameraList =
            gson.fromJson(bodyText, DomainCameraList::class.java)

        return domainCameraList.items.map { domainCameraItem ->
            ArmingCamera().apply {
                id = domainCameraItem.accessPoint
                name = domainCameraItem.displayName
                active = domainCameraItem.isActivated
                enabled = domainCameraItem.enabled
                // This source resolves the state with getByValue on the armed field, unlike the
                // fromString parse used for the camera list.
                armState = ArmState.getByValue(domainCameraItem.armed)
            }
        }
    }

    private fun stateToString(state: ArmState): String {
        // The when has no else branch, so adding an ArmState value requires a new mapping here.
        return when (state) {
            ArmState.ARMED -> "CS_Arm"
            ArmState.DISARMED -> "CS_Disarm"
        }
    }

    override suspend fun armingStates(): List<ArmingCamera> {
        val listByCameraList = armingStatesByCameraList()
        if (listByCameraList.isNotEmpty()) return listByCameraList
        return armingStatesByDomainCameras()
    }

    override suspend fun setArmState(cameraAp: String, state: ArmState): Boolean {
        val request = ChangeArmStateRequest().apply {
            this.cameraAp = cameraAp
            this.state = stateToString(state)
        }
        // Only an error code of 0 returns true; any other code returns false.
        return armingApi.setArmState(request).grpcErrorCode == 0
    }
}
