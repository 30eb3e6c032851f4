package com.pelrafen.api.intellect

import com.pelrafen.api.util.MultipartFrame
import com.pelrafen.model.AudioFrame
import com.pelrafen.model.AudioTypedOutput
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

/*
 * The steps of IntellectClient.Audio's flows: a request that emits the server's streamed body, the
 * body cut into its multipart parts, the audio parts kept and turned into frames.
 */

/** Emits the archived sound of [micId] between the two times (ms, UTC). */
internal suspend fun FlowCollector<ResponseBody>.AudioInArcFlow(
    client: IntellectClient,
    micId: String,
    beginTime: Long,
    endTime: Long
) = AudioInArcCollector(client, micId, beginTime, endTime).invoke(this)

/** Emits the live sound of [micId]. */
internal suspend fun FlowCollector<ResponseBody>.AudioInLiveFlow(client: IntellectClient, micId: String) =
    AudioInLiveCollector(client, micId).collect(this)

/** Sends [audioTypedOutput] to [speakerId] and emits the server's answer. */
internal suspend fun FlowCollector<ResponseBody>.AudioOutFlow(
    client: IntellectClient,
    speakerId: String,
    audioTypedOutput: AudioTypedOutput
) = AudioOutCollector(client, speakerId, audioTypedOutput).collect(this)

internal suspend fun audioInArcTransform(body: ResponseBody): Flow<MultipartFrame> =
    AudioInArcMultipart().invoke(body)

internal suspend fun audioInLiveTransform(body: ResponseBody): Flow<MultipartFrame> =
    AudioInLiveMultipart()(body)

/** Keeps the parts whose content type is audio/...; a part without a type is dropped. */
internal fun audioInArcFilter(frame: MultipartFrame): Boolean = isAudio(frame)

internal fun audioInLiveFilter(frame: MultipartFrame): Boolean = isAudio(frame)

/** A part's whole body becomes one frame. */
internal fun audioInArcMapper(frame: MultipartFrame): AudioFrame = AudioFrame(frame.data.readByteArray())

internal fun audioInLiveMapper(frame: MultipartFrame): AudioFrame = AudioFrame(frame.data.readByteArray())

private fun isAudio(frame: MultipartFrame): Boolean = frame.contentType?.type.equals("audio", ignoreCase = true)
