package com.pelrafen.an4.utils

import android.content.res.Resources
import android.graphics.RectF

import com.pelrafen.an4.R
import com.pelrafen.model.Bounds
import com.pelrafen.model.ServerKind
import com.pelrafen.model.axxonnext.events.AxxonNextEventType

import java.text.DateFormat
import java.util.Date

/**
 * Readable texts for the event types and alarm descriptions that servers send.
 */
object EventsUtils {

    /**
     * The types that share one label in AxxonNextEventSmartType keep that label here too.
     */
    private val axxonNextLabels: Map<AxxonNextEventType, Int> = mapOf(
        AxxonNextEventType.AudioNull to R.string.event_null_audio_detection,
        AxxonNextEventType.NullAudio to R.string.event_null_audio_detection,
        AxxonNextEventType.NullAudioDetection to R.string.event_null_audio_detection,
        AxxonNextEventType.SignalAudio to R.string.event_signal_audio_detection,
        AxxonNextEventType.AudioSignal to R.string.event_signal_audio_detection,
        AxxonNextEventType.SignalAudioDetection to R.string.event_signal_audio_detection,
        AxxonNextEventType.AudioNoise to R.string.event_audio_noise,
        AxxonNextEventType.NoiseAudio to R.string.event_audio_noise,
        AxxonNextEventType.oneLine to R.string.event_cross_line,
        AxxonNextEventType.CrossLine to R.string.event_cross_line,
        AxxonNextEventType.CrossOneLine to R.string.event_cross_line,
        AxxonNextEventType.linedetection to R.string.event_cross_line,
        AxxonNextEventType.QualityDegraded to R.string.event_image_degradation,
        AxxonNextEventType.ImageDegradation to R.string.event_image_degradation,
        AxxonNextEventType.MotionDetected to R.string.event_motion_detected,
        AxxonNextEventType.motion to R.string.event_motion_detected,
        AxxonNextEventType.PIR to R.string.event_motion_detected,
        AxxonNextEventType.MotionAlarm to R.string.event_motion_detected,
        AxxonNextEventType.Motion to R.string.event_motion_detected,
        AxxonNextEventType.moveInZone to R.string.event_move_in_zone,
        AxxonNextEventType.moveInZoneGroup to R.string.event_move_in_zone,
    )

    /**
     * The label of an event type: the shared label of an AxxonNext type where it has one, else the
     * type name split into words, e.g. "plateRecognized" gives "Plate recognized" and
     * "listed_face_detected" gives "Listed face detected".
     */
    fun translateEventType(kind: ServerKind, type: String, resources: Resources): String {
        if (kind == ServerKind.AxxonNext) {
            val eventType = AxxonNextEventType.values().firstOrNull { it.name == type }
            axxonNextLabels[eventType]?.let { return resources.getString(it) }
        }
        return readable(type)
    }

    /**
     * An alarm description as shown: a description that is only an AxxonNext event type becomes
     * its label, and the {start} and {end} placeholders take the alarm's times (UTC ms) where they
     * are set, or are dropped where they are 0.
     */
    fun translateAlarmEventDecryption(
        description: String,
        startTime: Long,
        endTime: Long,
        resources: Resources
    ): String {
        val text = description.trim()
        if (AxxonNextEventType.values().any { it.name == text }) {
            return translateEventType(ServerKind.AxxonNext, text, resources)
        }
        val format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM)
        return description
            .replace("{start}", if (startTime > 0) format.format(Date(startTime)) else "")
            .replace("{end}", if (endTime > 0) format.format(Date(endTime)) else "")
    }

    private fun readable(type: String): String {
        val words = type
            .replace('_', ' ')
            .replace(Regex("(?<=[a-z0-9])(?=[A-Z])"), " ")
            .trim()
            .split(Regex("\\s+"))
            .filter { it.isNotEmpty() }
        if (words.isEmpty()) return type
        return words.mapIndexed { i, word ->
            // Abbreviations such as "PIR" keep their case.
            when {
                word.length > 1 && word.all { it.isUpperCase() } -> word
                i == 0 -> word.replaceFirstChar { it.uppercaseChar() }
                else -> word.lowercase()
            }
        }.joinToString(" ")
    }
}

/**
 * The same relative box (fractions of the picture) as a RectF.
 */
fun Bounds.toRectF(): RectF = RectF(left, top, right, bottom)
