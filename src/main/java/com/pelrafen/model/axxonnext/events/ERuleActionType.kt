/*
 * Enumerates the kinds of action a rule can perform, such as archive writing, alerts, relays,
 * presets, voice, email or SMS notifications, exports, replication, and macro or web query calls,
 * ending with RAT_UNKNOWN.
 */
package com.pelrafen.model.axxonnext.events

enum class ERuleActionType {
    RAT_WRITE_ARCHIVE,
    RAT_RAISE_ALERT,
    RAT_SWITCH_RELAY,
    RAT_GOTO_PRESET,
    RAT_VOICE_NOTIFICATION,
    RAT_EMAIL_NOTIFICATION,
    RAT_SMS_NOTIFICATION,
    RAT_GUI,
    RAT_ARM_STATE,
    RAT_MM_EXPORT,
    RAT_SINK_AUDIO_NOTIFICATION,
    RAT_GROUP_ACTION,
    RAT_SPECIAL_ACTION,
    RAT_REPLICATION,
    RAT_SERVICE_STATE,
    RAT_CONFIGURE_ACTION,
    RAT_INVOKE_MACRO_ACTION,
    RAT_WEB_QUERY_ACTION,
    RAT_UNKNOWN;
}
