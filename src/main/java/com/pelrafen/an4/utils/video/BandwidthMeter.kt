package com.pelrafen.an4.utils.video

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener

/**
 * Measures the data rate of a stream over the last second, from the byte counts it is given or,
 * as a TransferListener, from the bytes a data source reads.
 */
@OptIn(UnstableApi::class)
class BandwidthMeter : TransferListener {
    private val samples = ArrayDeque<Pair<Long, Int>>()

    /**
     * Kilobits received during the last second.
     */
    val kbps: Long
        @Synchronized get() {
            drop(System.nanoTime())
            return samples.sumOf { it.second.toLong() } * 8 / 1000
        }

    @Synchronized
    fun put(bytes: Int) {
        val now = System.nanoTime()
        samples.addLast(now to bytes)
        drop(now)
    }

    private fun drop(now: Long) {
        while (samples.isNotEmpty() && now - samples.first().first > WINDOW_NS) samples.removeFirst()
    }

    override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {}

    override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {}

    override fun onBytesTransferred(
        source: DataSource,
        dataSpec: DataSpec,
        isNetwork: Boolean,
        bytesTransferred: Int
    ) {
        put(bytesTransferred)
    }

    override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {}

    private companion object {
        const val WINDOW_NS = 1_000_000_000L
    }
}
