/*
 * Names a fixed set of constants with no fields or behavior, and declaration order fixes each
 * ordinal.
 */
package com.pelrafen.an4.ui.camera

enum class Feature {
    HD,
    Events,
    NoLive,
    NoAccess,
    NoArchive,
    Telemetry,
    Dewarp,
    Speaker,
    Mic,
    GeoMap,
    Plan,
    Subtitles,
    Export,
    Snapshots,
    NoRecord,
    NoConnection,
    CameraOff,
}
