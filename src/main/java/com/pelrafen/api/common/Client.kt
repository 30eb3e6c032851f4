package com.pelrafen.api.common

import com.pelrafen.model.Server
import java.io.InputStream

/** facade provides access to common api-s interfaces */
interface Client {
    val server: Server
    /**
     * A null result means no favicon stream is returned, so callers must handle its absence.
     */
    suspend fun favicon(): InputStream?

    /** connect to configuration and cache it for all sessions */
    suspend fun connect(forceRefresh: Boolean = false)

    /** if null result the necessary api is inaccessible */
    fun alerts(): ClientApi.Alerts?

    fun authentication(): ClientApi.Auth

    fun configuration(): ClientApi.Configuration

    /**
     * Only the live source id is required; the archive source and storage ids default to null.
     */
    fun media(liveSourceId: String, archSourceId: String? = null, archStorageId: String? = null): ClientApi.Media
    fun audio(videoSourceId: String): ClientApi.Audio?

    fun mediaUrl(): ClientApi.MediaUrl

    /**
     * Like alerts(), this getter is nullable, so callers must check for null before use.
     */
    fun mediaExport(): ClientApi.MediaExport?

    fun events(): ClientApi.Events

    fun floorPlan(): ClientApi.BuildingPlan?

    fun arming(): ClientApi.CamerasArming

    fun groups(): ClientApi.Groups

    fun layouts(): ClientApi.LayoutsApi?

    fun pushes(): ClientApi.PushNotifications

    fun archive(): ClientApi.Archive

    fun face(): ClientApi.Face?

    fun searchApi(): ClientApi.Search?

    fun telemetry(): ClientApi.Telemetry

    fun statistics(): ClientApi.Statistics?

    fun actions(): ClientApi.MacroActions
}
