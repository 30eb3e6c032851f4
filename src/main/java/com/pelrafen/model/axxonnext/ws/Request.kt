package com.pelrafen.model.axxonnext.ws

import com.google.gson.annotations.SerializedName

/**
 * Requests sent on the media websocket as JSON text frames. Each names its [method] and the
 * stream id the answering packets will carry; times are in the server form
 * ("yyyyMMdd'T'HHmmss.ffffff").
 */
sealed class Request(
    @SerializedName("method") val method: String,
    @SerializedName("stream_id") val streamId: String
) {
    class VideoLive(
        streamId: String,
        @SerializedName("source_id") val sourceId: String,
        @SerializedName("key_frames") val keyFrames: Boolean = false
    ) : Request("live", streamId)

    class VideoArchive(
        @SerializedName("storage_id") val storageId: String,
        @SerializedName("time") val initialTime: String,
        @SerializedName("source_id") val sourceId: String,
        @SerializedName("key_frames") val keyFrames: Boolean = false,
        @SerializedName("speed") val speed: Int = 1,
        streamId: String
    ) : Request("archive", streamId)

    class Snapshots(
        @SerializedName("storage_id") val storageId: String,
        @SerializedName("source_id") val sourceId: String,
        streamId: String,
        @SerializedName("times") val times: List<String>,
        @SerializedName("size") val size: Int
    ) : Request("snapshots", streamId)

    class Stop(streamId: String) : Request("stop", streamId)
}
