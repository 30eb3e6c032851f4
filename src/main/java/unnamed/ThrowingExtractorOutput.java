/*
 * An ExtractorOutput whose every callback throws UnsupportedOperationException, so an extractor
 * that declares a track, ends tracks or publishes a seek map through it fails at once.
 */
package unnamed;

import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;

public final class ThrowingExtractorOutput implements ExtractorOutput {

    @Override
    public final void endTracks() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void seekMap(SeekMap seekMap) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final TrackOutput track(int id, int trackType) {
        throw new UnsupportedOperationException();
    }

}
