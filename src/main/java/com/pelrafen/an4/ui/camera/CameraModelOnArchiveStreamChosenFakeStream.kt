/*
 * A Statistic whose stream type is taken from the given archive item's statistic.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.model.axxonnext.Statistic

class CameraModelOnArchiveStreamChosenFakeStream(
    private val streamItem: StreamItem.Archive
) : Statistic() {

    override val streamTypeEnum: Statistic.StreamType
        get() = streamItem.statistic.streamTypeEnum
}
