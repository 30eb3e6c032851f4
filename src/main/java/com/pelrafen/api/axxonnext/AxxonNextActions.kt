/*
 * Adapts the Axxon Next actions endpoints to the common macro-actions interface, running macros
 * and listing them, while barcode sending and object actions are left unsupported.
 */
package com.pelrafen.api.axxonnext

import com.pelrafen.api.common.ClientApi
import com.pelrafen.model.MacroAction
import com.pelrafen.model.Server
import kotlin.coroutines.cancellation.CancellationException

class AxxonNextActions(
    private val actionsApi: AxxonNextApi.Actions,
    private val server: Server
) : ClientApi.MacroActions {

    /**
     * Any failure other than cancellation is reported as false instead of being thrown.
     */
    override suspend fun executeAction(macroId: String): Boolean {
        return try {
            actionsApi.executeMacro(macroId)
            true
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            false
        }
    }

    override suspend fun getActions(onlyUserDefined: Boolean, onlyAddedToMenu: Boolean): List<MacroAction> {
        // Newer servers return every macro and the filtering happens here: enabled macros only,
        // menu macros when asked, and user-defined meaning there is no autorule.
        return if(server.isVersionGreaterOrEqualTo("4.4.1.9131")) {
            val response = actionsApi.macroActionsAll2()
            response.items.filter { it.mode.enabled }.filter { !onlyAddedToMenu || it.mode.is_add_to_menu }.filter { !onlyUserDefined || it.mode.autorule == null }.map { it.toAxxonNextAction() }.toList()
        } else {
            // Older servers filter by endpoint, onlyAddedToMenu is ignored, and a null command
            // list throws.
            if (onlyUserDefined)
                actionsApi.macroActionsUserDefined().macroCommands!!
            else
                actionsApi.macroActionsAll().macroCommands!!
        }
    }

    override suspend fun sendBarcode(code: String, image: String?, tag: String?) {
        // Not supported
    }

    override suspend fun objectActions(): ClientApi.ObjectActions? {
        return null
    }
}
