package com.pelrafen.an4.utils.video.exo

import android.net.Uri

import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.BaseDataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener

import java.nio.BufferOverflowException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A stream that the player reads while the websocket pushes video data into it with [add]. The
 * data waits in a buffer of [bufferSize] bytes; a read blocks until data arrives or the source is
 * closed, after which the rest of the buffer is read and then the end of input.
 */
@OptIn(UnstableApi::class)
class BufferDataSource(
    private val bufferSize: Int,
    transferListener: TransferListener,
) : BaseDataSource(true) {

    /**
     * The unread data lies at [start, end) of a buffer of [cap] bytes.
     */
    data class Bounds(val start: Int = 0, val end: Int = 0, val cap: Int = 0)

    private val lock = Object()
    private val buffer = ByteArray(bufferSize)
    private var readPosition = 0
    private var writePosition = 0
    private var closed = false
    private var dataSpec: DataSpec? = null
    private val bounds = MutableStateFlow(Bounds(cap = bufferSize))

    init {
        addTransferListener(transferListener)
    }

    /**
     * Appends [bytes] for the player. Throws BufferOverflowException when the unread data and
     * [bytes] together exceed the buffer; nothing is added then.
     */
    fun add(bytes: ByteArray) {
        synchronized(lock) {
            if (writePosition - readPosition + bytes.size > bufferSize) throw BufferOverflowException()
            if (writePosition + bytes.size > bufferSize) {
                // move the unread data to the front to make room at the end
                System.arraycopy(buffer, readPosition, buffer, 0, writePosition - readPosition)
                writePosition -= readPosition
                readPosition = 0
            }
            System.arraycopy(bytes, 0, buffer, writePosition, bytes.size)
            writePosition += bytes.size
            publish()
            lock.notifyAll()
        }
    }

    /**
     * The position of the unread data, after each add and read.
     */
    fun updates(): Flow<Bounds> = bounds

    override fun open(dataSpec: DataSpec): Long {
        transferInitializing(dataSpec)
        this.dataSpec = dataSpec
        transferStarted(dataSpec)
        return C.LENGTH_UNSET.toLong()
    }

    override fun read(target: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) return 0
        val count = synchronized(lock) {
            while (writePosition == readPosition && !closed) lock.wait()
            if (writePosition == readPosition) return C.RESULT_END_OF_INPUT
            val count = minOf(length, writePosition - readPosition)
            System.arraycopy(buffer, readPosition, target, offset, count)
            readPosition += count
            publish()
            count
        }
        bytesTransferred(count)
        return count
    }

    override fun getUri(): Uri? = dataSpec?.uri

    /**
     * Ends the stream: waiting reads return what is left and then the end of input.
     */
    override fun close() {
        synchronized(lock) {
            closed = true
            lock.notifyAll()
        }
        if (dataSpec != null) {
            dataSpec = null
            transferEnded()
        }
    }

    private fun publish() {
        bounds.value = Bounds(readPosition, writePosition, bufferSize)
    }
}
