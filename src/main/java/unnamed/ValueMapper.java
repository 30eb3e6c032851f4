/*
 * Packs many small conversions into one Function class. The constructor fixes kind, and apply
 * switches on it to cast the argument and then return it as is, wrap it, swap a table cell's keys,
 * or move media3 objects to or from Bundle form. Each instance performs a single conversion.
 */
package unnamed;

import android.os.Bundle;

import androidx.media3.common.Format;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.extractor.mp4.Track;

import com.google.common.base.Function;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Table;
import com.google.common.collect.Tables;

import java.util.Collection;
import java.util.Map;

/**
 * Shared {@link Function} whose conversion is selected by {@code kind}.
 */
public final class ValueMapper implements Function {

    public final int kind;

    public ValueMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object arg) {
        // The case labels are not in numeric order, but each of 0 to 13 appears once, so their
        // order does not matter.
        switch (kind) {
            case 0: {
                // Only casts, so a non-Track argument throws ClassCastException and a Track comes
                // back unchanged.
                return (Track) arg;
            }
            case 2: {
                // Entry adapter class.
                return new EntryWrapper((Map.Entry) arg);
            }
            case 1: {
                return Multimaps.a((Collection) arg);
            }
            case 3: {
                // Cell with row and column keys swapped.
                final Table.Cell<?, ?, ?> cell = (Table.Cell<?, ?, ?>) arg;
                // For example, a cell with row "r", column "c" and value 1 becomes row "c", column
                // "r", value 1; applied to every cell, this transposes a table.
                return Tables.immutableCell(
                        cell.getColumnKey(), cell.getRowKey(), cell.getValue());
            }
            case 6: {
                // Format::fromBundle.
                return Format.fromBundle((Bundle) arg);
            }
            case 7: {
                // TrackGroup's type.
                TrackGroupArray array = TrackGroupArray.EMPTY;
                // Returns the group's track type field, boxed as an Integer by apply's Object
                // return type.
                return ((TrackGroup) arg).type;
            }
            case 8: {
                // TrackGroup::toBundle (instance).
                return ((TrackGroup) arg).toBundle();
            }
            case 4: {
                // Window::fromBundle.
                return Timeline.Window.fromBundle((Bundle) arg);
            }
            case 5: {
                // Period::fromBundle.
                return Timeline.Period.fromBundle((Bundle) arg);
            }
            case 9: {
                // TrackGroup::fromBundle.
                return TrackGroup.fromBundle((Bundle) arg);
            }
            case 10: {
                // TrackSelectionOverride::toBundle (instance).
                return ((TrackSelectionOverride) arg).toBundle();
            }
            case 11: {
                // TrackSelectionOverride::fromBundle.
                return TrackSelectionOverride.fromBundle((Bundle) arg);
            }
            case 13: {
                // Tracks.Group::fromBundle.
                return Tracks.Group.fromBundle((Bundle) arg);
            }
            case 12: {
                // Tracks.Group::toBundle (instance).
                return ((Tracks.Group) arg).toBundle();
            }
            default: {
                // Iterator over the map's keys.
                return ((Map) arg).keySet().iterator();
            }
        }
    }
}
