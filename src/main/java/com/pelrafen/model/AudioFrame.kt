package com.pelrafen.model

/** One part of an audio stream: raw 16-bit PCM samples. */
class AudioFrame(val data: ByteArray)
