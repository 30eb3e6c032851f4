/*
 * Keeps one LibVLC engine built from the player settings in Prefs and hands it out for a given
 * rotation angle. get reuses the cached engine while the requested angle matches the one it was
 * built for. Otherwise it releases that engine and builds a new one, because the rotation is part
 * of the engine's start-up options. Callers call release when finished so the native engine is
 * freed; an engine handed out earlier is released whenever get switches angle.
 */
package com.pelrafen.an4.utils.video.vlc

import android.content.Context
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.api.util.sslContextTrustAll
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import org.videolan.libvlc.Dialog
import org.videolan.libvlc.LibVLC
import timber.log.Timber

class LibVlcProvider(val context: Context, val prefs: Prefs) {

    /**
     * Cached engine, null until the first get and again after release or an angle change.
     */
    private var libVLC: LibVLC? = null
    /**
     * Angle the cached engine was built with; it only means something while libVLC is non-null.
     */
    private var vlcRotationAngle: RotationAngle = RotationAngle.ANGLE_0

    private fun disableSSLCertificateChecking() {
        val nullHostNameVerifier = HostnameVerifier { host, session -> true }
        try {
            val context = sslContextTrustAll
            HttpsURLConnection.setDefaultSSLSocketFactory(context.socketFactory)
            HttpsURLConnection.setDefaultHostnameVerifier(nullHostNameVerifier)
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
    }

    /**
     * Turns each preference into one LibVLC option, e.g. a caching duration of 1500 gives
     * "--network-caching=1500" and a false drop-late-frames flag gives "--no-drop-late-frames".
     * Audio output and RTSP over TCP are fixed.
     */
    private fun makeVlcOptions(rotationAngle: RotationAngle): MutableList<String> {
        val options = mutableListOf(
            VlcSetting("network-caching").value(prefs.vlcCachingDuration).toString(),
            VlcSetting("drop-late-frames").enabled(prefs.vlcDropLateFrames).toString(),
            VlcSetting("skip-frames").enabled(prefs.vlcSkipFrames).toString(),
            VlcSetting("avcodec-hurry-up").enabled(prefs.vlcHurryup).toString(),
            VlcSetting("avcodec-hw").value(prefs.vlcHardwareDecoding).toString(),
            VlcSetting("avcodec-corrupted").enabled(prefs.vlcCorruptedFrames).toString(),
            VlcSetting("avcodec-fast").enabled(prefs.vlcFastDecode).toString(),
            "--aout=opensles",
            "--rtsp-tcp",
        )

        if (prefs.vlcLogging) {
            options.add("-v")
        }

        // Rotation uses the transform video filter, e.g. ANGLE_90 adds "--transform-type=90", and
        // direct MediaCodec rendering is switched off with it.
        if (rotationAngle != RotationAngle.ANGLE_0) {
            options.add("--video-filter=transform")
            options.add("--transform-type=${rotationAngle.value}")
            options.add("--no-mediacodec-dr")
        }

        return options
    }

    fun get(angle: RotationAngle) : LibVLC {
        if (libVLC != null) {
            if (vlcRotationAngle == angle) {
                Timber.i("reuse LibVlc for angle $angle")
                return libVLC!!
            } else {
                Timber.i("release LibVlc")
                libVLC?.release()
                libVLC = null
                vlcRotationAngle = angle
            }
        }

        // Reached on the first call, after release, or after the angle-change branch above cleared
        // the engine.
        if (libVLC == null) {
            Timber.i("create LibVlc for angle $angle")
            val options = makeVlcOptions(angle)
            options.forEach {
                Timber.d("\t$it")
            }
            libVLC = LibVLC(context, options)
            vlcRotationAngle = angle
        }

        // Callbacks are registered again on every call, including when the cached engine is
        // reused.
        Dialog.setCallbacks(libVLC, DialogDelegate)

        return libVLC!!
    }

    /**
     * Does nothing once the engine is gone; the stored angle is kept, but the next get still
     * builds a fresh engine because libVLC is null.
     */
    fun release(){
        if (libVLC != null) {
            Timber.i("release")
            libVLC?.release()
            libVLC = null
        }
    }

}
