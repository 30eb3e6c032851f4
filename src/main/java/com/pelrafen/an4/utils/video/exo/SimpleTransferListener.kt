/*
 * Gives all four TransferListener callbacks empty bodies, so a subclass can override just one,
 * such as onBytesTransferred, and leave the rest as no-ops.
 */
package com.pelrafen.an4.utils.video.exo

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener

/**
 * A TransferListener that ignores every event; subclasses override the ones they need.
 */
@OptIn(UnstableApi::class)
open class SimpleTransferListener : TransferListener {
    override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {}

    override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {}

    /**
     * Called for each chunk a data source reads; the byte count is discarded here.
     */
    override fun onBytesTransferred(
        source: DataSource,
        dataSpec: DataSpec,
        isNetwork: Boolean,
        bytesTransferred: Int
    ) {}

    override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {}
}
