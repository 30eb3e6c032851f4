/*
 * Implements macro actions by forwarding each operation to the client's actions API and wrapping
 * barcode data in a Barcode model.
 */
package com.pelrafen.api.intellect

import com.pelrafen.api.common.ClientApi
import com.pelrafen.model.Barcode
import com.pelrafen.model.MacroAction
import com.pelrafen.model.intellect.IntellectAction

class IntellectMacroActions(private val client: IntellectClient) : ClientApi.MacroActions {

    override suspend fun executeAction(macroId: String): Boolean {
        // Any 2xx response counts as success
        return client.intellectActionsApi.executeMacro(macroId).code() in 200 until 300
    }

    /**
     * Both flags are ignored; only each action's hidden field decides whether it is listed.
     */
    override suspend fun getActions(
        onlyUserDefined: Boolean,
        onlyAddedToMenu: Boolean
    ): List<MacroAction> =
        client.intellectActionsApi.macroActions()
            .filter { action: IntellectAction -> !action.hidden }

    /**
     * Returns the object-actions instance held by the client instead of creating one.
     */
    override suspend fun objectActions(): ClientApi.ObjectActions {
        return client.mObjectActions
    }

    override suspend fun sendBarcode(code: String, image: String?, tag: String?) {
        client.intellectActionsApi.sendBarcode(
            Barcode(code, image, tag)
        )
    }
}
