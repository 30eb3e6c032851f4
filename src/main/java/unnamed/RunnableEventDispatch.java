/*
 * Runnable that delivers one captured event when run, choosing by kind. Kind 0 reports an audio
 * underrun to the audio renderer dispatcher's listener. Any other kind calls onBandwidthSample on
 * field b of the captured object. The same int and two longs feed both callbacks in the same
 * positions, so the field names fit only the underrun case.
 */
package unnamed;

import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;

public final class RunnableEventDispatch implements Runnable {
    public final int kind;
    public final Object eventDispatcher;
    public final int audioTrackBufferSize;
    public final long elapsedSinceLastFeedMs;
    public final long elapsedSinceLastFeedMsAsLong;

    public RunnableEventDispatch(Object eventDispatcher, int audioTrackBufferSize, long elapsedSinceLastFeedMs,
                                 long elapsedSinceLastFeedMsAsLong, int kind) {
        this.kind = kind;
        this.eventDispatcher = eventDispatcher;
        this.audioTrackBufferSize = audioTrackBufferSize;
        this.elapsedSinceLastFeedMs = elapsedSinceLastFeedMs;
        this.elapsedSinceLastFeedMsAsLong = elapsedSinceLastFeedMsAsLong;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // The dispatcher is cast only here, so an object of the wrong type for kind 0
                // fails when the runnable runs, not when it is built.
                Util.castNonNull(((AudioRendererEventListener.EventDispatcher) eventDispatcher).listener)
                        .onAudioUnderrun(audioTrackBufferSize, elapsedSinceLastFeedMs, elapsedSinceLastFeedMsAsLong);
                return;
            default:
                ((androidx.media3.exoplayer.upstream.a) eventDispatcher).b
                        .onBandwidthSample(audioTrackBufferSize, elapsedSinceLastFeedMs, elapsedSinceLastFeedMsAsLong);
                return;
        }
    }
}
