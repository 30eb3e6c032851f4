/*
 * Plays raw 16-bit mono PCM at 8000 Hz by streaming bytes into one AudioTrack. playSamples writes
 * each chunk and starts playback if the track is not already playing. release stops and frees the
 * track, and a later playSamples builds a fresh one because the released track reports an
 * uninitialized state.
 */
package com.pelrafen.an4.utils.audio

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack

import kotlin.jvm.JvmOverloads

class AudioPlayer {
    private var audioTrack: AudioTrack = newTrack()

    private fun newTrack(): AudioTrack {
        // The track uses the smallest buffer the device accepts for this format, so in stream mode
        // a write can wait until queued audio has drained.
        val minBufferSize = AudioTrack.getMinBufferSize(
            sampleRateInHz,
            AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT
        )
        val audioTrack = AudioTrack(
            AudioManager.STREAM_MUSIC,
            sampleRateInHz,
            AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM
        )
        audioTrack.setVolume(1.0f)
        return audioTrack
    }

    @JvmOverloads
    fun playSamples(samples: ByteArray, offset: Int = 0, length: Int = samples.size) {
        // A track released with its player is made again when that player plays on.
        if (audioTrack.state == AudioTrack.STATE_UNINITIALIZED) audioTrack = newTrack()
        // The bytes are queued before play() so the track has data when it starts; offset and
        // length default to the whole array.
        audioTrack.write(samples, offset, length)
        if (audioTrack.playState != AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack.play()
        }
    }

    fun release() {
        if (audioTrack.state == AudioTrack.STATE_INITIALIZED) {
            audioTrack.stop()
        }
        audioTrack.release()
    }

    companion object {
        private const val sampleRateInHz = 8000
    }
}
