/*
 * Adapts the client's object list to the camera-arming interface. Reading states connects the
 * owning client, keeps only camera objects and turns each into an ArmingCamera. Changing a state
 * maps the enum to an action word and sends it through the actions API.
 */
package com.pelrafen.api.intellect

import com.pelrafen.api.common.ClientApi
import com.pelrafen.model.ArmState
import com.pelrafen.model.ArmingCamera
import com.pelrafen.model.intellect.Entity

class IntellectArming(
        private val actionsApi: IntellectApi.Actions,
        private val objectsOwner: IntellectClient,
        private val showCamerasId: Boolean
) : ClientApi.CamerasArming {

    /**
     * Connects the client before reading its objects on every call; the type match ignores case,
     * so "cam" passes too.
     */
    override suspend fun armingStates(): List<ArmingCamera> = objectsOwner.also { it.connect(true) }.objects
            .filter { it.type.equals("CAM", true) }
            .map {
                ArmingCamera().also { camera ->
                    camera.id = it.id
                    // With extId "5" and name "Gate", the label becomes "5. Gate".
                    camera.name = if (showCamerasId) it.extId + ". " + it.name else it.name
                    camera.active = true
                    camera.enabled = true
                    // Splits the comma-separated state and looks for the exact token, so
                    // "ARMED,REC" matches but " ARMED" with a space does not.
                    camera.armState = ArmState.getByValue(it.state.fullState.split(",").contains("ARMED"))
                }
            }

    override suspend fun setArmState(cameraAp: String, state: ArmState): Boolean {
        val stringState = stateToString(state)
        val response = actionsApi.executeAction(cameraAp, stringState)
        // Only 2xx codes count as success: 204 gives true, 302 gives false.
        return response.code() in 200 until 300
    }

    private fun stateToString(state: ArmState): String {
        return when (state) {
            ArmState.ARMED -> "ARM"
            ArmState.DISARMED -> "DISARM"
        }
    }

}
