package unnamed;

import android.graphics.Typeface;
import androidx.core.content.res.FontResourcesParserCompat;
import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The font-family resource entries that typefaces were created from, keyed by the typeface's
 * native instance, so a weight variant can be looked up in the same family.
 */
public final class TypefaceResourceRegistry {
    public final ConcurrentHashMap<Long, FontResourcesParserCompat.FontFamilyFilesResourceEntry> familyEntries =
            new ConcurrentHashMap<>();

    /** The typeface's native instance, or 0 when it can't be read. */
    public static long keyOf(Typeface typeface) {
        final Field field = WeightTypeface.nativeInstanceField;
        if (field == null || typeface == null) return 0L;
        try {
            return ((Number) field.get(typeface)).longValue();
        } catch (IllegalAccessException e) {
            return 0L;
        }
    }
}
