/*
 * One class implements many single-method callback interfaces, and the variant number picks the
 * behavior inside the methods that serve several variants. A caller creates an instance with the
 * variant that matches the interface it hands the instance to. Methods without a switch give the
 * same result for every variant. An unmatched variant falls to the switch's default branch. In
 * most methods that branch returns a result, but the file-attribute supplier throws.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;

import androidx.camera.core.ImageProxy;
import androidx.camera.core.internal.utils.RingBuffer;
import androidx.camera.video.internal.encoder.Encoder;
import androidx.camera.video.internal.encoder.EncoderConfig;
import androidx.camera.video.internal.encoder.EncoderFactory;
import androidx.camera.video.internal.encoder.EncoderImpl;
import androidx.camera.video.internal.encoder.InvalidConfigException;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextInclusionStrategy;
import androidx.compose.ui.text.input.OffsetMapping;
import androidx.compose.ui.text.input.TransformedText;
import androidx.compose.ui.text.input.VisualTransformation;
import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.media3.common.Player;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.PsExtractor;
import androidx.media3.extractor.ts.TsExtractor;
import androidx.media3.extractor.wav.WavExtractor;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Executor;

public final class TypedCallbackAdapter implements Deferred.DeferredHandler, ExtractorsFactory, EncoderFactory, DoubleFunction, FileAttributeSupplier, Consumer, ListenerSet.Event, MappingFunction, TextInclusionStrategy, Interpolator, TransportScheduleCallback, VisualTransformation, RingBuffer.OnRemoveCallback {
    // Selects which of the implemented callbacks this instance stands for.
    public final int variant;

    public TypedCallbackAdapter(int i) {
        this.variant = i;
    }

    /**
     * As the Consumer, casts its argument to ReleasableHolder, so any other type throws
     * ClassCastException before anything is released.
     */
    @Override
    public final void accept(Object obj) {
        ((ReleasableHolder) obj).resource.release();
    }

    /**
     * As the cursor mapping function, variant 4 turns rows into TransportContext objects. Any
     * other variant reports whether the cursor has at least one row.
     */
    @Override
    public final Object apply(Object obj) {
        boolean found = false;
        int i = this.variant;
        Cursor cursor = (Cursor) obj;
        switch (i) {
            case 4:
                Encoding encoding = SQLiteEventStore.PROTOBUF_ENCODING;
                ArrayList arrayList = new ArrayList();
                // Reads columns by position: 1 is the backend name, 2 the priority number and 3
                // the optional Base64 extras. The producing query must return them in this order.
                // A null extras string stays null and is not decoded.
                while (cursor.moveToNext()) {
                    TransportContext.Builder priority = TransportContext.builder().setBackendName(cursor.getString(1)).setPriority(PriorityMapping.valueOf(cursor.getInt(2)));
                    String string = cursor.getString(3);
                    arrayList.add(priority.setExtras(string == null ? null : Base64.decode(string, 0)).build());
                }
                return arrayList;
            default:
                Encoding encoding2 = SQLiteEventStore.PROTOBUF_ENCODING;
                // For example, a cursor with 0 rows gives false, and one with 3 rows gives true.
                if (cursor.getCount() > 0) {
                    found = true;
                }
                return Boolean.valueOf(found);
        }
    }

    @Override
    public final Encoder createEncoder(Executor executor, EncoderConfig encoderConfig) throws InvalidConfigException {
        // Every variant builds a new EncoderImpl for the given executor and config.
        return new EncoderImpl(executor, encoderConfig);
    }

    @Override
    public final Extractor[] createExtractors(Uri uri, Map map) {
        int i = this.variant;
        // This overload and the two setters hand this instance to ExtractorsFactoryDefaults,
        // whatever the variant.
        return ExtractorsFactoryDefaults.createExtractors(this, uri, map);
    }

    @Override
    public final ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean enabled) {
        int i = this.variant;
        return ExtractorsFactoryDefaults.experimentalSetTextTrackTranscodingEnabled(this, enabled);
    }

    @Override
    public final TransformedText filter(AnnotatedString annotatedString) {
        // Identity transformation: the text is shown unchanged and offsets map one to one, so
        // offset 3 stays 3 in both directions.
        return new TransformedText(annotatedString, OffsetMapping.Companion.getIdentity());
    }

    @Override
    public final FileAttribute get() throws IOException {
        // Variant 8 gives the file permission attribute and 9 the directory one. Any other variant
        // throws IOException that names the default file system.
        switch (this.variant) {
            case 8:
                return PosixFilePermissions.asFileAttribute(PosixPermissionSets.filePermissions());
            case 9:
                return PosixFilePermissions.asFileAttribute(PosixPermissionSets.directoryPermissions());
            default:
                throw new IOException("unrecognized FileSystem type " + FileSystems.getDefault());
        }
    }

    @Override
    public final float getInterpolation(float f) {
        // Variants 14 to 19 pick named Easing curves, and any other variant uses the spline curve.
        // The curve is looked up again on each call, and its double result is narrowed to float.
        switch (this.variant) {
            case 14:
                Easing interpolator = Easing.getInterpolator("standard");
                return (float) interpolator.get(f);
            case 15:
                Easing interpolator2 = Easing.getInterpolator("accelerate");
                return (float) interpolator2.get(f);
            case 16:
                Easing interpolator3 = Easing.getInterpolator("decelerate");
                return (float) interpolator3.get(f);
            case 17:
                Easing interpolator4 = Easing.getInterpolator("linear");
                return (float) interpolator4.get(f);
            case 18:
                Easing interpolator5 = Easing.getInterpolator("anticipate");
                return (float) interpolator5.get(f);
            case 19:
                Easing interpolator6 = Easing.getInterpolator("overshoot");
                return (float) interpolator6.get(f);
            default:
                Easing interpolator7 = Easing.getInterpolator("spline(0.0, 0.2, 0.4, 0.6, 0.8 ,1.0, 0.8, 1.0, 0.9, 1.0)");
                return (float) interpolator7.get(f);
        }
    }

    @Override
    public final void handle(Provider provider) {
    }

    /**
     * Identity transfer function: returns its input unchanged, so 0.5 gives 0.5.
     */
    @Override
    public final double invoke(double d) {
        Rgb.Companion companion = Rgb.Companion;
        return d;
    }

    @Override
    public final boolean isIncluded(Rect rect, Rect rect2) {
        boolean included = false;
        // Variant 11 needs only an overlap. Variant 12 needs rect to lie wholly inside a non-empty
        // rect2. Any other variant needs rect's center inside rect2. For example, rect (0,0,10,10)
        // against rect2 (4,4,20,20) overlaps, so 11 includes it. Its left edge 0 is below 4, so 12
        // rejects it. Its center (5,5) lies inside, so the default includes it.
        switch (this.variant) {
            case 11:
                if (rect.overlaps(rect2)) {
                    included = true;
                }
                break;
            case 12:
                // Edges that coincide count as inside, so a rect equal to rect2 is included. An
                // empty rect2 never includes anything.
                if (!rect2.isEmpty() && rect.getLeft() >= rect2.getLeft() && rect.getRight() <= rect2.getRight() && rect.getTop() >= rect2.getTop() && rect.getBottom() <= rect2.getBottom()) {
                    included = true;
                }
                break;
            default:
                if (rect2.contains_k_4lQ0M(rect.getCenter_F1C5BW0())) {
                    included = true;
                }
                break;
        }
        return included;
    }

    @Override
    public final void onRemove(Object obj) {
        ((ImageProxy) obj).close();
    }

    @Override
    public final void onSchedule(Exception exc) {
    }

    @Override
    public final ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        int i = this.variant;
        return ExtractorsFactoryDefaults.setSubtitleParserFactory(this, factory);
    }

    @Override
    public final Extractor[] createExtractors() {
        // Variant 1 gives a program-stream extractor, 22 a transport-stream extractor built with 1
        // and unsupported subtitle parsing, and any other variant a WAV extractor. Each call
        // returns new instances.
        switch (this.variant) {
            case 1:
                return new Extractor[]{new PsExtractor()};
            case 22:
                return new Extractor[]{new TsExtractor(1, SubtitleParser.Factory.UNSUPPORTED)};
            default:
                return new Extractor[]{new WavExtractor()};
        }
    }

    /**
     * As the listener-set event, tells each Player.Listener it is applied to that the first frame
     * has been rendered.
     */
    @Override
    public final void invoke(Object obj) {
        ((Player.Listener) obj).onRenderedFirstFrame();
    }
}
