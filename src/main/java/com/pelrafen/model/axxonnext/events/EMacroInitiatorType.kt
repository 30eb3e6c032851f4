/*
 * Enumerates the event kinds that can trigger a macro, from detector, alert, device-state,
 * archive, relay and PTZ events through face, plate and statistics events to manual, timeout,
 * automatic and keep-alive triggers, with MIT_UNKNOWN declared last.
 */
package com.pelrafen.model.axxonnext.events

enum class EMacroInitiatorType {
    MIT_DETECTOR_EVENT,
    MIT_TIMEZONE_EVENT,
    MIT_ALERT,
    MIT_IP_DEVICE_STATE_EVENT,
    MIT_WRITE_ARCHIVE_EVENT,
    MIT_RELAY_EVENT,
    MIT_PTZ_EVENT,
    MIT_AUDIT_EVENT,
    MIT_VOLUME_HEALTH_EVENT,
    MIT_MANUAL,
    MIT_TIMEOUT,
    MIT_AUTO,
    MIT_KEEP_ALIVE_ITERRUPT,
    MIT_TEXT_EVENT,
    MIT_HOST_STATUS,
    MIT_ARM_STATE_EVENT,
    MIT_FACE_DETECTED_EVENT,
    MIT_PLATE_DETECTED_EVENT,
    MIT_STATISTICS_EVENT,
    MIT_DETECTOR_INSTABILITY,
    MIT_KEEPALIVE,
    MIT_MACRO,
    MIT_UNKNOWN;
}
