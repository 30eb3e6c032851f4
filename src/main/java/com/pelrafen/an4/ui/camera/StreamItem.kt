package com.pelrafen.an4.ui.camera

import com.pelrafen.model.axxonnext.CameraList
import com.pelrafen.model.axxonnext.Statistic

sealed class StreamItem(val id: String, val name: String, val statistic: Statistic) {
    /**
     * Live names itself from statistic.display(); Archive takes id and name from its container.
     */
    class Live(id: String, statistic: Statistic) : StreamItem(id, statistic.display(), statistic)
    class Archive(val archive: CameraList.StreamIdContainer, statistic: Statistic) :
        StreamItem(archive.id, archive.storageDisplayName, statistic)

    /** An archive kept on the camera itself. */
    val isEmbedded: Boolean
        get() = this is Archive && archive.isEmbedded

    /**
     * The server's archive list marks no archive as a hub (CDN) or AIA one, so these two flags
     * stay false.
     */
    val isHubCdn: Boolean
        get() = false

    val isAia: Boolean
        get() = false
}
