/*
 * Holds string keys and action names as compile-time constants in a companion object, so every
 * caller refers to Args.cameraId and the like instead of repeating literals. The first group holds
 * action names, the second general argument keys, and the last group keys prefixed ARG_WEAR for
 * Wear OS.
 */
package com.pelrafen.utils

class Args {
    companion object {
        /**
         * Being const val, each constant is inlined as a literal wherever it is used, so changing
         * a value here changes what both writers and readers of that key use.
         */
        const val action = "action"
        const val actionOpenCamera = "actionOpenCamera"
        const val actionStartEventUpdater = "actionStartEventUpdater"
        const val actionStopEventUpdater = "actionStopEventUpdater"
        const val actionTakePhoto = "actionTakePhoto"
        const val actionExecuteMacro = "actionExecureMacro"

        const val alarmEvent = "alarm_event"
        const val widget = "widget"
        const val cameraId = "cameraId"
        const val cameras = "cameras"
        const val center = "center"
        const val config = "config"
        const val content = "content"
        const val event = "event"
        const val id = "id"
        const val image = "image"
        const val message = "message"
        const val speed = "speed"
        /**
         * The property name and its value differ here: time holds "timestamp".
         */
        const val time = "timestamp"
        const val macroId = "macroId"
        const val serverId = "serverId"
        const val mapGotoCommand = "mapGotoCommand"

        // WEAR-OS
        const val wearCloudAuthTokens = "ARG_WEAR_CLOUD_TOKENS"
        const val wearColor = "ARG_WEAR_PREF_COLOR"
        const val wearPreferences = "ARG_WEAR_PREFERENCES"
        const val wearGotoCommand = "ARG_WEAR_GOTO_COMMAND"
        const val wearServers = "ARG_WEAR_SERVERS_LIST"
        const val wearServerConnected = "ARG_WEAR_SERVER_CONNECTED"
        const val wearConfigRequest = "ARG_WEAR_CONFIG_REQUEST_COMMAND"
    }
}
