/*
 * Adapts one captured pair of values to many single-method callback interfaces from CameraX,
 * Media3, Commons Lang, Jetty and the Maps clustering library, so one object can be handed
 * wherever any of them is expected. Each interface method casts first and second to the types it
 * needs and forwards to them, so a wrong type throws ClassCastException only when the method is
 * called, not at construction. Methods that serve several cases branch on kind, and an unlisted
 * kind falls into the else branch instead of failing. Its own fields are read-only, so the same
 * instance may be invoked repeatedly.
 */
package unnamed

import android.content.Context
import android.graphics.Point
import android.os.SystemClock

import androidx.camera.camera2.interop.CaptureRequestOptions
import androidx.camera.core.CameraX
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageProcessor
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.InternalImageProcessor
import androidx.camera.core.processing.util.GLUtils
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.FlagSet
import androidx.media3.common.Format
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.c
import androidx.media3.exoplayer.trackselection.d
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.text.SubtitleExtractor

import com.pelrafen.an4.ui.utils.map_utils.GeoMap
import com.google.android.gms.maps.GoogleMap
import com.google.common.collect.ImmutableList
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager

import java.util.concurrent.atomic.AtomicReference

import javax.servlet.http.HttpServletRequest

import kotlinx.coroutines.Deferred

import org.apache.commons.lang3.Functions
import org.apache.commons.lang3.function.BooleanConsumer
import org.apache.commons.lang3.function.FailableBooleanSupplier
import org.apache.commons.lang3.function.FailableDoubleConsumer
import org.apache.commons.lang3.function.FailableIntConsumer
import org.apache.commons.lang3.function.FailableLongConsumer
import org.apache.commons.lang3.function.FailablePredicate
import org.eclipse.jetty.security.LoginService
import org.eclipse.jetty.security.authentication.AuthorizationService
import org.eclipse.jetty.server.UserIdentity

/**
 * A functional adapter class that implements a number of single-method interfaces.
 *
 * Each instance holds a [kind] discriminator, used where one method serves several cases,
 * and two dynamically-typed references to the captured receiver and argument.
 */
class DispatchingCallback(
    /* Method discriminator / lambda identity. */
    val kind: Int,
    /* First captured receiver or function reference. */
    val first: Any?,
    /* Second captured argument (e.g. a Context, an event payload, or another consumer). */
    val second: Any?,
) : AuthorizationService,
    BooleanConsumer,
    CallbackToFutureAdapter.Resolver<Any?>,
    Config.OptionMatcher,
    ListenerSet.Event<Any>,
    ListenerSet.IterationFinishedEvent<Any>,
    ExtractorsFactory,
    SurfaceRequest.TransformationInfoListener,
    DefaultTrackSelector.TrackInfo.Factory<d>,
    FailableBooleanSupplier<Throwable>,
    FailableDoubleConsumer<Throwable>,
    FailableIntConsumer<Throwable>,
    FailableLongConsumer<Throwable>,
    Functions.FailableSupplier<Any?, Throwable>,
    Functions.FailableRunnable<Throwable>,
    ClusterManager.OnClusterClickListener<ClusterItem> {

    /**
     * Composes two consumers: first receives the value before second, and if first throws, second
     * is never called.
     */
    override fun accept(value: Boolean) {
        (first as BooleanConsumer).accept(value)
        (second as BooleanConsumer).accept(value)
    }

    /**
     * The returned object serves only as the future's debug tag; the future itself is settled
     * later through completer, which each branch hands to work queued on an executor or to the
     * deferred's completion.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val first = this.first
        val second = this.second

        return when (kind) {
            2 -> {
                // Starts the screen flash on the main thread.
                val flashTask = first as ScreenFlashTask
                // Posting to the main thread executor makes the flash task run there even when
                // this resolver is invoked on another thread; the AtomicReference from second
                // travels with it unchanged.
                val executor = CameraXExecutors.mainThreadExecutor()
                executor.execute(
                    DispatchingRunnable(
                        flashTask,
                        second as AtomicReference<*>,
                        completer,
                        5
                    )
                )
                "OnScreenFlashStart"
            }
            3 -> {
                CameraX.o
                val cameraX = first as CameraX
                // Read before the task is queued, so any duration measured from this value
                // includes the time spent waiting on the executor.
                val startTimeElapsedRealtime = SystemClock.elapsedRealtime()
                val context = second as Context
                val executor = cameraX.d
                executor.execute(
                    CameraInitTask(
                        cameraX,
                        context,
                        executor,
                        1,
                        completer,
                        startTimeElapsedRealtime
                    )
                )
                "CameraX initInternal"
            }
            5 -> {
                // Completes the future once the deferred finishes.
                val deferred = first as Deferred<*>
                // invokeOnCompletion fires on normal, failed and cancelled completion alike, so
                // the handler gets both completer and deferred in every one of those cases.
                deferred.invokeOnCompletion(DeferredCompletionHandler(completer, deferred))
                // Unlike the other kinds, the debug tag here is whatever second holds, which may
                // be null.
                second
            }
            25 -> {
                val control = first as androidx.camera.camera2.internal.j
                val action = second as FocusMeteringAction
                // The runnable carrying the action and completer is posted to the executor read
                // from control, so the request does not run on the calling thread.
                control.b.execute(DispatchingRunnable(control, completer, action, 17))
                "startFocusAndMetering"
            }
            else -> {
                val processor = first as InternalImageProcessor
                val request = second as ImageProcessor.Request
                // Including the request's hash code lets concurrent process calls produce
                // distinguishable tags.
                processor.a.execute(DispatchingRunnable(processor, request, completer, 19))
                "InternalImageProcessor#process " + request.hashCode()
            }
        }
    }

    /**
     * Builds one entry per track of group; formatSupports is indexed by track, so it needs at
     * least group.length elements. Kind 19 adds a per-track flag derived from viewport limits,
     * while other kinds pass second as an optional string instead.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(rendererIndex: Int, group: TrackGroup, formatSupports: IntArray): List<d> {
        val first = this.first
        val second = this.second
        return when (kind) {
            19 -> {
                DefaultTrackSelector.j
                // second is indexed by renderer, and the single value for this renderer is shared
                // by every track entry.
                val mixedMimeTypeSupport = (second as IntArray)[rendererIndex]
                val params = first as DefaultTrackSelector.Parameters

                val viewportWidth = params.viewportWidth
                val viewportHeight = params.viewportHeight
                val orientationMayChange = params.viewportOrientationMayChange

                // Smallest pixel count that still fills the viewport; MAX_VALUE means no limit.
                var maxPixelCount: Int
                // A viewport dimension of Int.MAX_VALUE means no viewport is set, so no pixel
                // limit applies and every track is flagged as within constraints.
                if (viewportWidth != Int.MAX_VALUE && viewportHeight != Int.MAX_VALUE) {
                    maxPixelCount = Int.MAX_VALUE
                    for (trackIndex in 0 until group.length) {
                        val format = group.getFormat(trackIndex)
                        val formatWidth = format.width
                        // Tracks with unknown or non-positive width or height cannot be compared
                        // with the viewport and are skipped.
                        if (formatWidth > 0) {
                            val formatHeight = format.height
                            if (formatHeight > 0) {
                                val targetWidth: Int
                                val targetHeight: Int
                                // When the device may rotate and the format's orientation differs
                                // from the viewport's, the viewport is turned: a 1080x1920 format
                                // against a 1920x1080 viewport is compared with width 1080 and
                                // height 1920.
                                if (orientationMayChange
                                    && (formatWidth > formatHeight) != (viewportWidth > viewportHeight)) {
                                    targetHeight = viewportWidth
                                    targetWidth = viewportHeight
                                } else {
                                    targetWidth = viewportWidth
                                    targetHeight = viewportHeight
                                }
                                val scaledWidth = formatWidth * targetHeight
                                val scaledHeight = formatHeight * targetWidth
                                // Comparing cross products avoids division: scaledWidth >=
                                // scaledHeight means the format is at least as wide in aspect as
                                // the target, so width is pinned and height is scaled and rounded
                                // up. For 3840x2160 in 1920x1080 both sides are 4,147,200, giving
                                // 1920 by ceilDivide(4147200, 3840) = 1080.
                                val point = if (scaledWidth >= scaledHeight) {
                                    Point(targetWidth, Util.ceilDivide(scaledHeight, formatWidth))
                                } else {
                                    Point(Util.ceilDivide(scaledWidth, formatHeight), targetHeight)
                                }
                                val pixelCount = format.width * format.height
                                // The 2% tolerance lets formats just below the fitted size count:
                                // for a 1920x1080 point the thresholds are 1881 and 1058, so
                                // 3840x2160 qualifies with 8,294,400 pixels while 1280x720 does
                                // not. Among qualifying formats the smallest pixel count is kept.
                                if (format.width >= (point.x * 0.98f).toInt() && format.height >= (point.y * 0.98f).toInt()
                                    && pixelCount < maxPixelCount) {
                                    maxPixelCount = pixelCount
                                }
                            }
                        }
                    }
                } else {
                    maxPixelCount = Int.MAX_VALUE
                }

                val adaptationListBuilder = ImmutableList.builder<d>()
                for (track in 0 until group.length) {
                    val formatPixelCount = group.getFormat(track).pixelCount
                    // Under a limit, formats with unknown pixel count (-1) are excluded; with the
                    // example above every track of 8,294,400 pixels or fewer is flagged true. If
                    // no format reached the fitted size, the limit stays Int.MAX_VALUE and all
                    // tracks pass.
                    val isWithinConstraints = maxPixelCount == Int.MAX_VALUE || formatPixelCount != -1 && formatPixelCount <= maxPixelCount
                    adaptationListBuilder.add(
                        d(
                            rendererIndex,
                            group,
                            track,
                            params,
                            formatSupports[track],
                            mixedMimeTypeSupport,
                            isWithinConstraints
                        )
                    )
                }
                adaptationListBuilder.build()
            }
            else -> {
                DefaultTrackSelector.j
                val builder = ImmutableList.builder<c>()
                for (trackIndex in 0 until group.length) {
                    // Every entry gets the same parameters and optional string from second; only
                    // the track index and its formatSupports value vary.
                    builder.add(
                        c(
                            rendererIndex,
                            group,
                            trackIndex,
                            first as DefaultTrackSelector.Parameters,
                            formatSupports[trackIndex],
                            second as String?
                        )
                    )
                }
                builder.build() as List<d>
            }
        }
    }

    /**
     * Applies the function in first to the value in second; any Throwable it raises propagates
     * uncaught.
     */
    override fun get(): Any? = (first as Functions.FailableFunction<Any?, Any?, Throwable>).apply(second)

    /**
     * Evaluates the predicate in first against the same value in second on every call.
     */
    override fun getAsBoolean(): Boolean = (first as FailablePredicate<Any?, Throwable>).test(second)

    /**
     * Authentication goes to the LoginService in first with second as the credentials for every
     * request; only name and request vary per call.
     */
    override fun getUserIdentity(request: HttpServletRequest, name: String): UserIdentity? =
        (first as LoginService).login(name, second, request)

    /**
     * Wraps the raised event flags together with a value read from the collector in first, then
     * reports them once to the listener against the Player in second.
     */
    override fun invoke(listener: Any, eventFlags: FlagSet) {
        val analyticsListener = listener as AnalyticsListener
        val events = AnalyticsListener.Events(eventFlags, (first as DefaultAnalyticsCollector).e)
        analyticsListener.onEvents(second as Player, events)
    }

    /**
     * The Boolean from GeoMap.handleClusterClick is returned as-is, and the clustering library
     * uses it to decide whether the click was consumed.
     */
    override fun onClusterClick(cluster: Cluster<ClusterItem>): Boolean =
        GeoMap.handleClusterClick(first as GeoMap, second as GoogleMap, cluster)

    @Suppress("UNCHECKED_CAST")
    override fun onOptionMatched(option: Config.Option<*>): Boolean {
        // Copies each matched option from the Config in second into the builder's mutable config,
        // keeping its original priority so conflicts resolve as they did in the source; returning
        // true keeps the matcher iterating.
        val builder = first as CaptureRequestOptions.Builder
        val currentConfig = builder.getMutableConfig()

        val config = second as Config
        currentConfig.insertOption(option as Config.Option<Any?>, config.getOptionPriority(option), config.retrieveOption(option))
        return true
    }

    override fun onTransformationInfoUpdate(info: SurfaceRequest.TransformationInfo) {
        val processor = first as DefaultSurfaceProcessor
        val inputFormat =
            if ((second as SurfaceRequest).getDynamicRange().is10BitHdr() && info.hasCameraTransform())
                GLUtils.InputFormat.YUV
            else
                GLUtils.InputFormat.DEFAULT
        processor.a.setInputFormat(inputFormat)
    }

    /**
     * Feeds the same value in second to the consumer in first on each run; exceptions are not
     * caught.
     */
    override fun run() {
        (first as Functions.FailableConsumer<Any?, Throwable>).accept(second)
    }

    /**
     * Returns exactly one extractor for the format in second: a SubtitleExtractor wrapping a
     * parser from factory.c when that object reports support for the format, otherwise a
     * FallbackSubtitleExtractor.
     */
    override fun createExtractors(): Array<Extractor> {
        val factory = first as DefaultMediaSourceFactory
        val subtitleParserFactory = factory.c
        val format = second as Format
        return arrayOf<Extractor>(
            if (subtitleParserFactory.supportsFormat(format)) SubtitleExtractor(factory.c.create(format), format)
            else FallbackSubtitleExtractor(format)
        )
    }

    /**
     * Routes one analytics event to a listener: first is the event time in every branch and second
     * a payload whose type kind selects; any unlisted kind reaches the track selection parameters
     * callback, where another payload type fails its cast.
     */
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    override fun invoke(listener: Any) {
        when (kind) {
            6 -> {
                (listener as AnalyticsListener).onPlaybackParametersChanged(
                    first as AnalyticsListener.EventTime,
                    second as PlaybackParameters,
                )
            }
            7 -> {
                (listener as AnalyticsListener).onAvailableCommandsChanged(
                    first as AnalyticsListener.EventTime,
                    second as Player.Commands,
                )
            }
            9 -> {
                (listener as AnalyticsListener).onAudioAttributesChanged(
                    first as AnalyticsListener.EventTime,
                    second as AudioAttributes,
                )
            }
            10 -> {
                (listener as AnalyticsListener).onMetadata(
                    first as AnalyticsListener.EventTime,
                    second as Metadata,
                )
            }
            11 -> {
                (listener as AnalyticsListener).onTracksChanged(
                    first as AnalyticsListener.EventTime,
                    second as Tracks,
                )
            }
            12 -> {
                (listener as AnalyticsListener).onCues(
                    first as AnalyticsListener.EventTime,
                    second as List<Cue>,
                )
            }
            13 -> {
                (listener as AnalyticsListener).onDeviceInfoChanged(
                    first as AnalyticsListener.EventTime,
                    second as DeviceInfo,
                )
            }
            14 -> {
                val analyticsListener = listener as AnalyticsListener
                val eventTime = first as AnalyticsListener.EventTime
                val videoSize = second as VideoSize

                // Both the current and the deprecated onVideoSizeChanged receive the same size, so
                // listeners overriding only the older width, height, rotation and ratio form still
                // get the event.
                analyticsListener.onVideoSizeChanged(eventTime, videoSize)
                analyticsListener.onVideoSizeChanged(
                    eventTime,
                    videoSize.width,
                    videoSize.height,
                    videoSize.unappliedRotationDegrees,
                    videoSize.pixelWidthHeightRatio
                )
            }
            // Kinds 12 and 15 both raise onCues, but 12 passes a plain cue list and this one a
            // CueGroup, selecting different overloads.
            15 -> {
                (listener as AnalyticsListener).onCues(
                    first as AnalyticsListener.EventTime,
                    second as CueGroup,
                )
            }
            else -> {
                (listener as AnalyticsListener).onTrackSelectionParametersChanged(
                    first as AnalyticsListener.EventTime,
                    second as TrackSelectionParameters,
                )
            }
        }
    }

    /**
     * Same order as the boolean overload: first, then second.
     */
    override fun accept(value: Double) {
        (first as FailableDoubleConsumer<*>).accept(value)
        (second as FailableDoubleConsumer<*>).accept(value)
    }

    /**
     * An exception from first stops second from receiving the value.
     */
    override fun accept(value: Int) {
        (first as FailableIntConsumer<*>).accept(value)
        (second as FailableIntConsumer<*>).accept(value)
    }

    /**
     * Both consumers receive the identical long, first before second.
     */
    override fun accept(value: Long) {
        (first as FailableLongConsumer<*>).accept(value)
        (second as FailableLongConsumer<*>).accept(value)
    }
}
