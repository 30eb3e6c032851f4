package com.pelrafen.model

/** One picture of a stream: the encoded image, its time (UTC ms, 0 when unknown) and its subtitle lines by id. */
class VideoFrame(
    val imageBytes: ByteArray,
    val dateUtc: Long = 0L,
    val subtitles: Map<Int, String> = emptyMap()
)
