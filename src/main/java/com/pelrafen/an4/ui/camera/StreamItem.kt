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
}
