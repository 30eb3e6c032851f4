/*
 * Builds a fixed catalogue of event filter entries for the AxxonNext server kind, where each entry
 * pairs a numeric id and a display name with one or more raw event types. The init block fills the
 * list once, first with grouped entries whose raw types share one name taken from string
 * resources, then with entries for a single type whose name comes from
 * EventsUtils.translateEventType. Ids come from the list size at insertion, so they run from 1
 * upward in the order of the init calls and equal each entry's position plus one while the list is
 * not changed from outside.
 */
package com.pelrafen.an4.utils

import android.content.Context

import com.pelrafen.an4.R
import com.pelrafen.model.ServerKind
import com.pelrafen.model.axxonnext.events.AxxonNextEventType

/**
 * Names are resolved from the given Context once, during construction, so they stay in the
 * language active at that moment.
 */
class AxxonNextEventSmartType(private val context: Context) {
    /**
     * Container is an inner class, so each instance keeps a reference to the enclosing object; its
     * field defaults are always replaced, since both constructors assign every field.
     */
    inner class Container {
        var id: Int = -1
        var name: String = ""
        var eventTypes :List<AxxonNextEventType> = mutableListOf()

        constructor(id: Int, name: String, vararg eventTypes: AxxonNextEventType) {
            this.id = id
            this.name = name
            // toList copies the vararg array into a new list, so the entry does not share the
            // array it was given.
            this.eventTypes = eventTypes.toList()
        }

        constructor(
            id: Int,
            context: Context,
            nameStrResId: Int,
            vararg eventTypes: AxxonNextEventType
        ) {
            this.id = id
            this.name = context.getString(nameStrResId)
            this.eventTypes = eventTypes.toList()
        }
    }

    /**
     * Callers read the entries here; the add helpers below compute each new id from its current
     * size.
     */
    var containers = mutableListOf<Container>()

    init {
        // UNION EVENTS
        addUnionEvent(
            R.string.event_null_audio_detection,
            *arrayOf(
                AxxonNextEventType.AudioNull,
                AxxonNextEventType.NullAudio,
                AxxonNextEventType.NullAudioDetection
            )
        )
        addUnionEvent(
            R.string.event_signal_audio_detection,
            *arrayOf(
                AxxonNextEventType.SignalAudio,
                AxxonNextEventType.AudioSignal,
                AxxonNextEventType.SignalAudioDetection
            )
        )
        addUnionEvent(
            R.string.event_audio_noise,
            *arrayOf(AxxonNextEventType.AudioNoise, AxxonNextEventType.NoiseAudio)
        )
        addUnionEvent(
            R.string.event_cross_line,
            *arrayOf(
                AxxonNextEventType.oneLine,
                AxxonNextEventType.CrossLine,
                AxxonNextEventType.CrossOneLine,
                AxxonNextEventType.linedetection
            )
        )
        addUnionEvent(
            R.string.event_image_degradation,
            *arrayOf(
                AxxonNextEventType.QualityDegraded,
                AxxonNextEventType.ImageDegradation
            )
        )
        addUnionEvent(
            R.string.event_motion_detected,
            *arrayOf(
                AxxonNextEventType.MotionDetected,
                AxxonNextEventType.motion,
                AxxonNextEventType.PIR,
                AxxonNextEventType.MotionAlarm,
                AxxonNextEventType.Motion
            )
        )
        addUnionEvent(
            R.string.event_move_in_zone,
            *arrayOf(AxxonNextEventType.moveInZone, AxxonNextEventType.moveInZoneGroup)
        )
        addUnionEvent(
            R.string.event_move_in_zone,
            *arrayOf(AxxonNextEventType.moveInZone, AxxonNextEventType.moveInZoneGroup)
        )

        // SINGLE EVENTS
        addSingleEvent(AxxonNextEventType.alert)
        // Single entries follow the grouped ones, so after the eight grouped calls alert gets id 9
        // and userAlert here gets id 10.
        addSingleEvent(AxxonNextEventType.userAlert)
        addSingleEvent(AxxonNextEventType.SceneChange)
        addSingleEvent(AxxonNextEventType.Disconnected)
        addSingleEvent(AxxonNextEventType.Ray)
        addSingleEvent(AxxonNextEventType.bodyTemperature)
        addSingleEvent(AxxonNextEventType.lostObject)
        addSingleEvent(AxxonNextEventType.comeInZone)
        addSingleEvent(AxxonNextEventType.outOfZone)
        addSingleEvent(AxxonNextEventType.longInZone)
        addSingleEvent(AxxonNextEventType.stopInZone)
        addSingleEvent(AxxonNextEventType.DisapearanceInZone)
        addSingleEvent(AxxonNextEventType.StoppingInZone)
        addSingleEvent(AxxonNextEventType.AbandonedObject)
        addSingleEvent(AxxonNextEventType.PositionChange)
        addSingleEvent(AxxonNextEventType.CameraBlindDetected)
        addSingleEvent(AxxonNextEventType.faceAppeared)
        addSingleEvent(AxxonNextEventType.SceneChangeDetected)
        addSingleEvent(AxxonNextEventType.Embedded)
        addSingleEvent(AxxonNextEventType.plateRecognized)
        addSingleEvent(AxxonNextEventType.SmokeDetected)
        addSingleEvent(AxxonNextEventType.FireDetected)
        addSingleEvent(AxxonNextEventType.BlurredDegradation)
        addSingleEvent(AxxonNextEventType.CompressedDegradation)
        addSingleEvent(AxxonNextEventType.PeopleIn)
        addSingleEvent(AxxonNextEventType.PeopleOut)
        addSingleEvent(AxxonNextEventType.listed_face_detected)
        addSingleEvent(AxxonNextEventType.listed_lpr_detected)
        addSingleEvent(AxxonNextEventType.QueueDetected)
        addSingleEvent(AxxonNextEventType.VideoAnalytics)

        addSingleEvent(AxxonNextEventType.DigitalInput)
        addSingleEvent(AxxonNextEventType.Relay)

        addSingleEvent(AxxonNextEventType.ObjectIsLoitering)
        addSingleEvent(AxxonNextEventType.ObjectsInside)
    }

    /**
     * Passes the type's name string and the Context's resources to EventsUtils.translateEventType
     * with ServerKind.AxxonNext and stores the returned text as the entry name.
     */
    private fun addSingleEvent(eventType: AxxonNextEventType) {
        containers.add(
            Container(
                containers.size + 1,
                EventsUtils.translateEventType(
                    ServerKind.AxxonNext,
                    eventType.name,
                    context.resources
                ),
                eventType
            )
        )
    }

    /**
     * The resource id goes to the Context-taking constructor, which reads the string; the vararg
     * is spread again so each type stays a separate element.
     */
    private fun addUnionEvent(nameStrResId: Int, vararg eventTypes: AxxonNextEventType) {
        containers.add(Container(containers.size + 1, context, nameStrResId, *eventTypes))
    }
}
